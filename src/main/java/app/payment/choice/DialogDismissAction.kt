/*
 * Stateless singleton callback that dismisses the dialog and does nothing else.
 */
package app.payment.choice

import com.afollestad.materialdialogs.MaterialDialog

internal object DialogDismissAction : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
