/*
 * Plate number dialog action: non-blank text is passed on unchanged, without trimming, and the
 * dialog is dismissed. For null or blank text, the blank-plate error is shown and the dialog stays
 * open.
 */
package app.vehicle.edit

import by.st.drivepay.R

import com.afollestad.materialdialogs.MaterialDialog

class PlateNumberDialogCallback(private val callback: (String) -> Unit,
                                private val showError: (nameId: Int) -> Unit) : (MaterialDialog, String?) -> Unit {

    override fun invoke(dialog: MaterialDialog, text: String?) {
        if (!text.isNullOrBlank()) {
            callback(text!!)
            dialog.dismiss()
        } else {
            showError(R.string.dialog_vehicle_plate_number_is_blank_error)
        }
    }
}
