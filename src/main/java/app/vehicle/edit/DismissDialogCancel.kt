package app.vehicle.edit

import j.b.a.g_2

/**
 * The cancel handler closes the dialog and passes no value back.
 */
object DismissDialogCancel : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
