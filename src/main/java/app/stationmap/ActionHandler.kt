package app.stationmap

import com.google.android.gms.maps.GoogleMap

class ActionHandler(
        private val owner: StationMapFragment,
        private val source: GoogleMap) : GoogleMap.OnCameraIdleListener {

    /**
     * Saves the map's camera position into the owner's camera store.
     */
    override fun onCameraIdle() {
        owner.mapCameraStore.saveCameraPosition(source.cameraPosition)
    }

}
