/*
 * Presenter contract for the parking screen, receiving the user's chosen duration.
 */
package app.parking.details

import by.st.dp.beans.service.parking.ParkingDuration
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ParkingPresenter : MvpPresenter<ParkingView> {

    fun selectDuration(duration: ParkingDuration)

}
