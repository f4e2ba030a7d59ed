/*
 * Screen operations driven by the presenter and callbacks: loading state, list display, and two
 * error displays, showError after first loads and showError2 after refreshes.
 */
package app.notifications.view

import com.hannesdorfmann.mosby3.mvp.MvpView

import by.st.dp.beans.notifications.Notification

interface NotificationsView : MvpView {
    fun showError(ex: Throwable)
    fun showNotifications(notificationList: List<Notification>)
    fun showLoading()
    fun showError2(ex: Throwable)
    fun hideLoading()
    fun showRefreshedNotifications(notificationList: List<Notification>)
}
