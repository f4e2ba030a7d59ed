/*
 * Base for filter selections, each exposing whether it is switched on.
 */
package by.st.dp.beans.service.station

sealed class ApplyFilter {
    abstract val enable: Boolean
}
