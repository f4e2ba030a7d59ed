/*
 * Ends a failed first load by hiding loading, then showing the full error.
 */
package app.notifications.view

class ErrorCallback(private val view: NotificationsView): Function1<Throwable, Unit>{
    override fun invoke(e: Throwable) {
        with(view) {
            hideLoading()
            showError(e)
        }
    }
}
