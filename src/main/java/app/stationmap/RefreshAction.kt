/*
 * Stateless view action that tells the view to show its refreshed state.
 */
package app.stationmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object RefreshAction : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.showRefreshed()
    }

}
