/*
 * Tank volume dialog action. Text is parsed as a Double, and null or unparseable input becomes
 * 0.0. Only positive values are accepted: "12.5" passes 12.5 and dismisses, while "abc", "-3" and
 * "NaN" show the error and keep the dialog open.
 */
package app.vehicle.edit

import by.st.drivepay.R

import com.afollestad.materialdialogs.MaterialDialog

class TankVolumeDialogCallback(private val callback: (Double) -> Unit,
                               private val showError: (nameId: Int) -> Unit) : (MaterialDialog, String?) -> Unit {

    override fun invoke(dialog: MaterialDialog, text: String?) {
        val volume = text?.toDoubleOrNull() ?: 0.0
        if (volume > 0) {
            callback(volume)
            dialog.dismiss()
        } else {
            showError(R.string.dialog_vehicle_tank_volume_incorrect_error)
        }
    }
}
