/*
 * Modal dialog for changing a vehicle's tank size. The field starts at the current size, and the
 * positive button validates the entry, saves a vehicle copy through VehicleEditor, then reports
 * the saved number or the error to the caller. While saving, a loading label replaces the buttons;
 * either outcome resets the view and closes the dialog.
 */
package app.fuel.tank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.analytics.VehicleEditor
import app.base.fragment.FormatUtils
import app.ui.input.TankSizeTextWatcher
import by.st.dp.beans.vehicle.EditVehicleBody
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.views.SmallEditField
import by.st.drivepay.R
import com.afollestad.materialdialogs.MaterialDialog

internal class TankSizeDialog(
        context: Context,
        vehicle: Vehicle,
        successCallback: (Double) -> Unit,
        errorCallback: (Throwable) -> Unit) {

    private val vehicleServiceLazy = lazy(TankServiceFactory)

    /**
     * Inflated without a parent. It must be declared before dialog and the bindings, which read it
     * while the object is constructed.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_full_tank_size, null, false)

    /**
     * Back press and outside touch are disabled, so the dialog closes only through its buttons or
     * dismissDialog.
     */
    val dialog: MaterialDialog =
            MaterialDialog.Builder(context).customView(view, false).run {
                cancelable(false)
                canceledOnTouchOutside(false)
                build()
            }

    private val tankSizeFieldLazy: Lazy<SmallEditField> = FormatUtils.bindView(view, R.id.vTankSize)
    private val positiveButtonLazy: Lazy<TextView> = FormatUtils.bindView(view, R.id.dts_positive)
    private val negativeButtonLazy: Lazy<TextView> = FormatUtils.bindView(view, R.id.dts_negative)
    private val loadingViewLazy: Lazy<TextView> = FormatUtils.bindView(view, R.id.dts_loading)

    private val vehicleService: VehicleEditor by vehicleServiceLazy

    val tankSizeField: SmallEditField by tankSizeFieldLazy
    private val positiveButton: TextView by positiveButtonLazy
    private val negativeButton: TextView by negativeButtonLazy
    private val loadingView: TextView by loadingViewLazy

    /**
     * Runs after the property initializers above, so view, dialog and the bound widgets are ready
     * here.
     */
    init {
        tankSizeField.editText.addTextChangedListener(TankSizeTextWatcher(tankSizeField.editText))
        tankSizeField.value = vehicle.tankSize.toString()
        positiveButton.setOnClickListener {
            // An invalid entry shows a toast and leaves the dialog open and editable.
            val validTankSize: Double? = parseTankSize(context, tankSizeField.value.toString())

            validTankSize?.also {
                FormatUtils.hideSoftKeyboard(dialog)

                // Disabling the field and hiding both buttons prevents edits or a second save
                // while the request is pending.
                tankSizeField.isEnabled = false
                positiveButton.visibility = View.GONE
                negativeButton.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                // Only tankSize differs in the copied vehicle; e.g. a tank size of 50.0 edited to
                // "60" sends the vehicle with 60.0.
                vehicleService.editVehicle(vehicle.id, EditVehicleBody(vehicle.copy(tankSize = validTankSize)),
                        {
                            // The view is reset before closing, so it is not left in its loading
                            // state.
                            restoreState(this@TankSizeDialog)
                            dismissDialog()
                            successCallback(validTankSize)
                        },
                        {
                            restoreState(this@TankSizeDialog)
                            dismissDialog()
                            errorCallback(it)
                        })
            }
        }
        negativeButton.setOnClickListener { dismissDialog() }
    }

    fun dismissDialog() {
        FormatUtils.hideSoftKeyboard(dialog)
        dialog.dismiss()
    }

    /** Returns the entered tank size, or shows an error toast and returns null if it is not a positive number. */
    private fun parseTankSize(context: Context, value: String): Double? {
        val tankSize = value.toDoubleOrNull()
        // E.g. "0" and "-5" fail the check, "abc" fails to parse, and "45.5" returns 45.5.
        if (tankSize == null || tankSize <= 0) {
            Toast.makeText(context, R.string.dialog_set_full_tank_enter_incorrect_value_error, Toast.LENGTH_SHORT).show()
            return null
        }
        return tankSize
    }

    private companion object {

        fun restoreState(dialog: TankSizeDialog) = with(dialog) {
            tankSizeField.isEnabled = true
            positiveButton.visibility = View.VISIBLE
            negativeButton.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

}
