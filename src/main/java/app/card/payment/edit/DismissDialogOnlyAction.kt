/*
 * Singleton dialog callback whose only effect is dismissing the dialog passed to it.
 */
package app.card.payment.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogOnlyAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
