/*
 * Dismisses the dialog first, then runs the given action.
 */
package app.payment.choice

import com.afollestad.materialdialogs.MaterialDialog

internal class DialogCancelListener(
        private val action: () -> Unit
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        action()
    }
}
