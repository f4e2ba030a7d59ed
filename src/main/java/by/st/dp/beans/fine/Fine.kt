/*
 * Gson-parsed fine record whose SerializedName keys map JSON fields such as numberFine, series,
 * registration and total onto clearer property names; the time value is kept as a Long.
 */
package by.st.dp.beans.fine

import com.google.gson.annotations.SerializedName

data class Fine(@SerializedName("time") val date: Long,
                @SerializedName("numberFine") val number: String,
                @SerializedName("vehicleId") val vehicleId: String,
                @SerializedName("series") val vehicleRegSerial: String,
                @SerializedName("registration") val vehicleRegNumber: String,
                @SerializedName("total") val totalAmount: Double,
                @SerializedName("paymentStatus") val paymentStatus: String)
