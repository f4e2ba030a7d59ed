/*
 * Stateless dialog handler: dismisses the passed dialog and does nothing else.
 */
package app.stationmap

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogOnly : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }

}
