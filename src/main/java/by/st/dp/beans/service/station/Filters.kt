/*
 * Filter definitions read by Gson under gasStation, parking and cafe; only parking and cafe are
 * nullable.
 */
package by.st.dp.beans.service.station

import com.google.gson.annotations.SerializedName

data class Filters(
    @SerializedName("gasStation") val gasStationsFilter: GasStationsFilter,
    @SerializedName("parking") val parkingsFilter: ServiceFilter?,
    @SerializedName("cafe") val cafeFilter: ServiceFilter?
)
