/*
 * Stateless dialog click handler that only dismisses the dialog it receives.
 */
package app.stationmap

import com.afollestad.materialdialogs.MaterialDialog

object DismissDialog : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }

}
