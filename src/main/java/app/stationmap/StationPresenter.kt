/*
 * Contract for the station map presenter: station selection, progress control, event subscription
 * and access to the latest location.
 */
package app.stationmap

import android.location.Location
import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface StationPresenter : MvpPresenter<StationView> {

    fun selectStation(station: Station)

    fun showProgress()

    fun hideProgress()

    fun subscribe()

    fun unsubscribe()

    fun getLocation(): Location?

    fun reportLocation()

}
