/*
 * Fine combined with the vehicle's name and plate number; it has no SerializedName keys, so Gson
 * uses the property names.
 */
package by.st.dp.beans.fine

data class VehicleFine(val vehicleId: String,
                       val vehicleName: String,
                       val vehiclePlateNumber: String,
                       val date: Long,
                       val number: String,
                       val totalAmount: Double,
                       val paymentStatus: String)
