/*
 * Stateless view action that shows the view's progress indicator when run.
 */
package app.stationmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object ShowProgressAction : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.showProgress()
    }

}
