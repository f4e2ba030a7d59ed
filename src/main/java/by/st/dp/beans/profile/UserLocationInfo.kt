/*
 * Gson fills an operation name and optional coordinates, reading latitude from the cwidth key.
 */
package by.st.dp.beans.profile

import com.google.gson.annotations.SerializedName

data class UserLocationInfo(
    @SerializedName("operationName") val operationName: String,
    @SerializedName("cwidth") val latitude: Double?,
    @SerializedName("clongitude") val longitude: Double?
)
