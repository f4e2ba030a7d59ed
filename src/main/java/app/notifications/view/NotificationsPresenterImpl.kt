/*
 * Loads notifications for the attached view: the first load and refresh both show loading and call
 * the same ProfileApi method, differing only in the callbacks that report back.
 */
package app.notifications.view

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import app.analytics.ProfileApi

class NotificationsPresenterImpl : MvpBasePresenter<NotificationsView>(), NotificationsPresenter {

    /**
     * Built lazily, so detachView creates it even when nothing was loaded.
     */
    private val repository by lazy { ProfileApi() }
    override fun getNotifications() {
        ifViewAttached { view ->
            with(view) {
                showLoading()
                repository.loadNotifications(ListSuccessCallback(view), ErrorCallback(view))
            }

        }
    }

    override fun refresh() = ifViewAttached { view ->
        view.showLoading()
        repository.loadNotifications(RefreshSuccessCallback(view), RefreshErrorCallback(view))
    }

    override fun detachView() {
        // The repository's disposables are cleared before the base call runs.
        repository.disposables.clear()
        super.detachView()
    }

}
