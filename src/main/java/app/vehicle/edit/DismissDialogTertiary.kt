package app.vehicle.edit

import j.b.a.g_2

/**
 * The tertiary handler closes the dialog and passes nothing back.
 */
object DismissDialogTertiary : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
