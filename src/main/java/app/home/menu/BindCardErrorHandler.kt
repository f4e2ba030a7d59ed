/*
 * Error callback for card binding: hides the tagged progress indicator, then passes the error to
 * the activity's handleError.
 */
package app.home.menu

internal class BindCardErrorHandler(private val bindDialog: BindCardDialogConfirmHandler) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = bindDialog.dialogBuilder.host.activity.run {
        hideProgressTag("PAYMENT_CARD_BINDING_PROGRESS")
        handleError(error)
    }
}
