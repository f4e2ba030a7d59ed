package app.payment.choice

import app.stations.BasePresenter.ViewAction

internal class ServicesRefreshCallback(
        private val parent: ServicesPresenterImpl
) : ViewAction<ServicesView> {

    /**
     * Does nothing until a list has been loaded.
     */
    override fun run(view: ServicesView) {
        parent.services?.let {
            view.showServices(parent.sortByDistance(it))
        }
    }
}
