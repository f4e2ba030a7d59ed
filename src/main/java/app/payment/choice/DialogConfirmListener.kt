/*
 * Dismisses the dialog, then runs the confirm action, in that order.
 */
package app.payment.choice

import com.afollestad.materialdialogs.MaterialDialog

internal class DialogConfirmListener(
        private val confirmAction: () -> Unit
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        confirmAction()
    }
}
