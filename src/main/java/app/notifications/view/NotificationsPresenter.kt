package app.notifications.view

/**
 * getNotifications runs the first load; refresh is wired to the pull-to-refresh gesture.
 */
interface NotificationsPresenter : j.g.a.c.d<NotificationsView> {
    fun getNotifications()
    fun refresh()
}
