package app.vehicle.edit

import j.b.a.g_2

/**
 * The secondary handler closes the dialog and passes nothing back.
 */
object DismissDialogSecondary : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
