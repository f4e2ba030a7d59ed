/*
 * Dialog action for the cancel button that only dismisses the dialog.
 */
package app.vehicle.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogCancel : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
