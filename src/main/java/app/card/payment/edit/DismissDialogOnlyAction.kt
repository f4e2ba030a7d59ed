package app.card.payment.edit

import j.b.a.g_2

/**
 * Holds no state, so one shared instance serves every dialog.
 */
object DismissDialogOnlyAction : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
