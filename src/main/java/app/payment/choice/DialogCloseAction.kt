package app.payment.choice

import app.dialog.ConfirmDialog

/**
 * Closes the dialog and has no other effect.
 */
internal object DialogCloseAction : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
    }
}
