/*
 * Stateless shared callback that only dismisses the dialog.
 */
package app.payment.choice

import com.afollestad.materialdialogs.MaterialDialog

internal object DialogCloseAction : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
