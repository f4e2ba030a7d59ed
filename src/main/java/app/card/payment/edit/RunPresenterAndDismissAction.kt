/*
 * Confirm-dialog callback that runs the request's onConfirm first and dismisses the dialog
 * afterwards.
 */
package app.card.payment.edit

import com.afollestad.materialdialogs.MaterialDialog

class RunPresenterAndDismissAction(private val context: ConfirmDialogRequest) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        context.onConfirm()
        dialog.dismiss()
    }

}
