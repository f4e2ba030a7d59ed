/*
 * Refreshes the navigate label with the formatted distance from a new user location to the
 * fragment's station, then makes the navigate frame visible. StationFragment subscribes it to the
 * event bus.
 */
package app.dispenser

import android.location.Location
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.base.fragment.formatDistance
import by.st.drivepay.R

class NavigateDistanceUpdater(
    private val fragment: StationFragment
) : (Location) -> Unit {
    override fun invoke(userLocation: Location) {
        // The distance is in meters, as Location.distanceTo returns it.
        val distance = userLocation.distanceTo(fragment.station.location)
        fragment.requireView().findViewById<TextView>(R.id.navigateInfo)!!.text = fragment.getString(
            R.string.dispenser_navigator_text__1,
            formatDistance(fragment.requireContext(), distance)
        )
        fragment.requireView().findViewById<FrameLayout>(R.id.navigate)!!.visibility = View.VISIBLE
    }

}
