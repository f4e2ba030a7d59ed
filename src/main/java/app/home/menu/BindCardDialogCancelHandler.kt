/*
 * Cancel button handler: dismisses the bind-card dialog and closes the host activity's navigation
 * drawer from its start edge, so no binding starts.
 */
package app.home.menu

import androidx.core.view.GravityCompat
import com.afollestad.materialdialogs.MaterialDialog

internal class BindCardDialogCancelHandler(val dialogBuilder: BindCardDialogBuilder) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        dialogBuilder.host.activity.mDrawerLayout.closeDrawer(GravityCompat.START)
    }
}
