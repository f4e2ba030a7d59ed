/*
 * VIN dialog action: non-blank text is passed on unchanged and the dialog is dismissed. For null
 * or blank text, the blank-VIN error is shown and the dialog stays open.
 */
package app.vehicle.edit

import by.st.drivepay.R

import com.afollestad.materialdialogs.MaterialDialog

class VinDialogCallback(private val callback: (String) -> Unit,
                        private val showError: (nameId: Int) -> Unit) : (MaterialDialog, String?) -> Unit {

    override fun invoke(dialog: MaterialDialog, text: String?) {
        if (!text.isNullOrBlank()) {
            callback(text!!)
            dialog.dismiss()
        } else {
            showError(R.string.dialog_vehicle_vin_is_blank_error)
        }
    }
}
