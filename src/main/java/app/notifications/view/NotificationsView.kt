package app.notifications.view

import by.st.dp.beans.notifications.Notification

/**
 * Loading and errors for both the first load and refresh go through these calls.
 */
interface NotificationsView : j.g.a.c.e {
    fun showError(ex: Throwable)
    fun showNotifications(notificationList: List<Notification>)
    fun showLoading()
    fun handleError(ex: Throwable)
    fun hideLoading()
    fun showRefreshedNotifications(notificationList: List<Notification>)
}
