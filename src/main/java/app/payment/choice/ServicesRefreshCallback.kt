/*
 * Runs on each location fix. It re-sorts and shows the stored list, and does nothing before the
 * first load.
 */
package app.payment.choice

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

internal class ServicesRefreshCallback(
        private val parent: ServicesPresenterImpl
) : ViewAction<ServicesView> {

    override fun run(view: ServicesView) {
        parent.services?.let {
            view.showServices(parent.sortByDistance(it))
        }
    }
}
