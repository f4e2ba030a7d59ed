/*
 * Mosby view action that opens the filter screen on the attached view.
 */
package app.stations

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

object ViewAttachAction : MvpBasePresenter.ViewAction<StationsView> {
    override fun run(view: StationsView) {
        view.openFilter()
    }
}
