package app.home.menu

import androidx.core.view.GravityCompat
import j.b.a.g_2

/**
 * Negative-button callback: it dismisses the dialog, then makes the drawer layout call for the
 * START edge.
 */
class BindCardDialogCancelHandler(val dialogBuilder: BindCardDialogBuilder) : (g_2) -> Unit {
    override fun invoke(dialog: g_2) {
        dialog.dismiss()
        dialogBuilder.host.activity.mDrawerLayout.s(GravityCompat.START)
    }
}
