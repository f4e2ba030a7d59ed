/*
 * Base type for map services. Only location must be supplied, and the other properties are open
 * with defaults (name is empty, the rest are null).
 */
package by.st.dp.beans.service

import android.location.Location

abstract class Service {
    open val name: String? = ""
    abstract val location: Location
    open var address: String? = null
    open var distance: Float? = null
    open val typeStation: String? = null
}
