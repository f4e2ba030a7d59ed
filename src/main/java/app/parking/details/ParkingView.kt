/*
 * Screen contract for parking: confirmation for a duration, errors, progress and the suggestion
 * dialog.
 */
package app.parking.details

import by.st.dp.beans.service.parking.ParkingDuration
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ParkingView : MvpView {

    fun openConfirmation(duration: ParkingDuration)

    fun showError(error: Throwable)

    fun showProgress()

    fun showMainProgress()

    fun showAutoSuggestDialog()

}
