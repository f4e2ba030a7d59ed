package app.notifications.view

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Requests the view can make: the first load and a pull-to-refresh reload.
 */
interface NotificationsPresenter : MvpPresenter<NotificationsView> {
    fun getNotifications()
    fun refresh()
}
