/*
 * Selection for a service category that carries only its on/off switch.
 */
package by.st.dp.beans.service.station

data class ApplyServiceFilter(
    override val enable: Boolean
) : ApplyFilter()
