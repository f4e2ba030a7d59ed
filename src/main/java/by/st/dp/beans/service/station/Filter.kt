/*
 * Base for filter definitions, each exposing whether it is enabled.
 */
package by.st.dp.beans.service.station

sealed class Filter(

) {
    abstract val isEnable: Boolean
}
