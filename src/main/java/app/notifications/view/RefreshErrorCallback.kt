/*
 * Ends a failed refresh by hiding loading and calling only showError2, not showError.
 */
package app.notifications.view

class RefreshErrorCallback(private val view: NotificationsView): Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        with(view) {
            hideLoading()
            showError2(e)
        }
    }

}
