/*
 * Wraps a service so the map can place and cluster it, supplying its position, title and snippet.
 */
package app.map.cluster.item

import by.st.dp.beans.service.Service
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.ComplexStation
import by.st.dp.beans.service.station.Station
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class ServiceClusterItem(
    val service: Service
): ClusterItem {

    /**
     * A complex station takes the address of its first station, so an empty station list throws
     * here. Null values and unknown kinds give an empty string.
     */
    override fun getSnippet(): String {
        return when(service) {
            is Parking, is Station -> service.address ?: ""
            is ComplexStation -> service.stations[0].address ?: ""
            else -> ""
        }
    }

    /**
     * Uses the same rules as the snippet: a complex station takes the first station's name.
     */
    override fun getTitle(): String {
        return when(service) {
            is Parking, is Station -> service.name ?: ""
            is ComplexStation -> service.stations[0].name ?: ""
            else -> ""
        }
    }

    override fun getPosition(): LatLng {
        return LatLng(service.location.latitude, service.location.longitude)
    }

    /** No z-index of its own: the renderer's default stacking applies. */
    override fun getZIndex(): Float? = null
}
