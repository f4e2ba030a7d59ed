/*
 * Dialog action for the OK button that only dismisses the dialog.
 */
package app.vehicle.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogOk : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
