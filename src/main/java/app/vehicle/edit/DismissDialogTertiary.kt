/*
 * Dialog action for the tertiary button that only dismisses the dialog.
 */
package app.vehicle.edit

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogTertiary : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
