package app.payment.choice

import app.dialog.ConfirmDialog

/**
 * Dismisses the dialog first, then runs the confirm action.
 */
internal class DialogConfirmListener(
        private val confirmAction: () -> Unit
) : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
        confirmAction()
    }
}
