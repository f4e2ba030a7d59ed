/*
 * Button action that runs the supplied confirm callback, then dismisses the dialog.
 */
package app.vehicle.edit

import com.afollestad.materialdialogs.MaterialDialog

class ConfirmRemoveCallback(private val onConfirm: () -> Unit) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
            onConfirm()
            dialog.dismiss()
    }
}
