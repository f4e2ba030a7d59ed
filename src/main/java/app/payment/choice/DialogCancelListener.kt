package app.payment.choice

import app.dialog.ConfirmDialog

/**
 * Dismisses the dialog first, then runs the cancel action.
 */
internal class DialogCancelListener(
        private val action: () -> Unit
) : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
        action()
    }
}
