package app.stationmap

import j.b.a.g_2

/**
 * Stateless; closes the dialog and notifies nobody.
 */
object DismissDialogOnly : (g_2) -> Unit {

    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }

}
