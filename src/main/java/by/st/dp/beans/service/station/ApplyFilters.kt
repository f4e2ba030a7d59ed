/*
 * Groups the three filter selections, which Gson serializes under the keys gasStation, parking and
 * cafe.
 */
package by.st.dp.beans.service.station

import com.google.gson.annotations.SerializedName

data class ApplyFilters(
    @SerializedName("gasStation") val gasStationsFilter: ApplyGasStationsFilter,
    @SerializedName("parking") val parkingsFilter: ApplyServiceFilter,
    @SerializedName("cafe") val cafeFilter: ApplyServiceFilter
)
