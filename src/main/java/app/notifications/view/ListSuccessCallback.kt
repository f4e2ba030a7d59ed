/*
 * Ends a successful first load by hiding the loading indicator and handing the list to
 * showNotifications.
 */
package app.notifications.view

import by.st.dp.beans.notifications.Notification

class ListSuccessCallback(private val view: NotificationsView): Function1<List<Notification>, Unit> {
    override fun invoke(list: List<Notification>) {
        with(view) {
            hideLoading()
            showNotifications(list)
        }
    }

}
