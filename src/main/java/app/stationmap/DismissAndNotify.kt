package app.stationmap

import j.b.a.g_2

class DismissAndNotify(private val outer: DismissAndNotifyOwner) : (g_2) -> Unit {

    override fun invoke(dialog: g_2) {
        // Dismissal comes before notifying the owner through onConfirm.
        dialog.dismiss()
        outer.onConfirm()
    }

}
