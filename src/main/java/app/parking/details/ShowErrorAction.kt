/*
 * Shows the main progress on the parking view, then passes the given error to its showError.
 */
package app.parking.details

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ShowErrorAction(val error: Throwable) : MvpBasePresenter.ViewAction<ParkingView> {
    override fun run(view: ParkingView) {
        view.apply {
            showMainProgress()
            this.showError(error)
        }
    }
}
