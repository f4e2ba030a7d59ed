package app.stationmap

import j.b.a.g_2

class DismissThenCallback(private val outer: DismissThenOwner) : (g_2) -> Unit {

    override fun invoke(dialog: g_2) {
        // Closes the dialog first, then runs the owner's onConfirm.
        dialog.dismiss()
        outer.onConfirm()
    }

}
