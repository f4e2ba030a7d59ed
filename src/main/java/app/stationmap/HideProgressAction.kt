/*
 * Stateless view action that hides the view's progress indicator when run.
 */
package app.stationmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object HideProgressAction : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.hideProgress()
    }

}
