/*
 * Dialog action for the neutral button that only dismisses the dialog.
 */
package app.vehicle.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogNeutral : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
