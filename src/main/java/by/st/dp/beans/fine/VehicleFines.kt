/*
 * Holds a list of VehicleFine entries, one per fine.
 */
package by.st.dp.beans.fine

data class VehicleFines(val vehicleFineList: List<VehicleFine>)
