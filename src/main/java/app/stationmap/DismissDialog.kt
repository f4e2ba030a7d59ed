package app.stationmap

import j.b.a.g_2

/**
 * Holds no state, so one instance serves every dialog it closes.
 */
object DismissDialog : (g_2) -> Unit {

    override fun invoke(dialog: g_2) {
        dialog.dismiss()
    }

}
