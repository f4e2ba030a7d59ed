package app.vehicle.edit

import j.b.a.g_2

/**
 * The OK handler only closes the dialog and reads no value.
 */
object DismissDialogOk : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
