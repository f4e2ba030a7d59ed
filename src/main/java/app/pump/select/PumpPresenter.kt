/*
 * Declares the calls the pump screen makes on its presenter: location tracking and pump selection.
 */
package app.pump.select

import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PumpPresenter : MvpPresenter<PumpView> {
    fun startLocationUpdates()
    fun stopLocationUpdates()
    fun selectPump(pumpId: Int, station: Station)
}
