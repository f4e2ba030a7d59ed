/*
 * Handles one location fix: records it on the presenter, shows it, then picks the closest loaded
 * station and either shows it or reports none.
 */
package app.stationmap

import android.location.Location
import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class NearestStationAction(private val owner: StationPresenterImpl,
                           private val location: Location) : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        // A null lastLocation means this is the first fix, so onFirstLocation fires once before
        // the fix is stored.
        if (owner.lastLocation == null) {
            view.onFirstLocation(location)
        }
        owner.lastLocation = location
        view.showUserLocation(location)
        val services = owner.services
        // Only fixes accurate to 30 m are used; a station within 60 m counts as the current one
        if (services != null && !(location.accuracy > 30.0f)) {
            val currentView = owner.view ?: return
            // Only Station entries among the loaded services are compared; stations at 45 m and
            // 120 m yield the 45 m one, which then passes the 60 m check.
            val nearestStation = services.filterIsInstance<Station>()
                    .minByOrNull { it.location.distanceTo(location) }
            if (nearestStation != null && nearestStation.location.distanceTo(location) <= 60.0f) {
                currentView.showNearestStation(nearestStation, location)
            } else {
                currentView.showNoStation()
            }
        }
    }

}
