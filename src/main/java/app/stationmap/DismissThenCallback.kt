/*
 * Dialog click handler: dismisses the dialog first, then notifies its owner via onConfirm.
 */
package app.stationmap

import com.afollestad.materialdialogs.MaterialDialog

class DismissThenCallback(private val outer: DismissThenOwner) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        outer.onConfirm()
    }

}
