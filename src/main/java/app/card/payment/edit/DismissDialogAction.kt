/*
 * Dialog button callback that dismisses the dialog it receives and does nothing else.
 */
package app.card.payment.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
