/*
 * Gson request body holding a search centre and radius, with latitude written under cWidth and
 * longitude under cLongitude.
 */
package by.st.dp.beans.service.station

import com.google.gson.annotations.SerializedName

data class StationListRequest(
    @SerializedName("cLongitude") val longitude: Double,
    @SerializedName("cWidth") val latitude: Double,
    @SerializedName("searchRadius") val searchRadius: Double
) {
    override fun toString(): String {
        return "StationListRequest(longitude=$longitude, latitude=$latitude, searchRadius=$searchRadius)"
    }
}
