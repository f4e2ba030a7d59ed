/*
 * Ends a successful refresh by hiding the loading indicator and passing the list to
 * showRefreshedNotifications on the view.
 */
package app.notifications.view

import by.st.dp.beans.notifications.Notification

class RefreshSuccessCallback(private val view: NotificationsView): Function1<List<Notification>, Unit> {
    override fun invoke(list: List<Notification>) {
        with(view){
            hideLoading()
            showRefreshedNotifications(list)
        }
    }

}
