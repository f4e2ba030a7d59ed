/*
 * Station availability, parcelled by its name and restored with valueOf.
 */
package by.st.dp.beans.service.station

enum class StationState {
    ENABLED,
    DISABLED
}
