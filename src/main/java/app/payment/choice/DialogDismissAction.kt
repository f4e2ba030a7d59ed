package app.payment.choice

import app.dialog.ConfirmDialog

/**
 * Closes the dialog and does nothing else.
 */
internal object DialogDismissAction : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
