package app.card.payment.edit

import j.b.a.g_2

/**
 * Closes the dialog without acting on it; holds no state.
 */
object DismissDialogAction : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }
}
