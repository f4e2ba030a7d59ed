package app.notifications.view

import app.analytics.ProfileApi

class NotificationsPresenterImpl : j.g.a.c.b<NotificationsView>(), NotificationsPresenter {

    /**
     * Created on first use, then reused for every load and refresh.
     */
    private val repository by lazy { ProfileApi() }
    override fun getNotifications() {
        r1 { view ->
            with(view) {
                showLoading()
                repository.loadNotifications(ListSuccessCallback(view), ErrorCallback(view))
            }

        }
    }

    /**
     * Same as getNotifications except for the callbacks, which keep the current list on screen if
     * the reload fails.
     */
    override fun refresh() = r1 { view ->
        view.showLoading()
        repository.loadNotifications(RefreshSuccessCallback(view), RefreshErrorCallback(view))
    }

    override fun X() {
        // The repository's disposables are disposed before the base call runs.
        repository.disposables.dispose()
        super.X()
    }

}
