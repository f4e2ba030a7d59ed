/*
 * Dialog click handler that dismisses the dialog, then calls the owner's onConfirm.
 */
package app.stationmap

import com.afollestad.materialdialogs.MaterialDialog

class DismissAndNotify(private val outer: DismissAndNotifyOwner) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        outer.onConfirm()
    }

}
