/*
 * Turns a field into decimal-number input and attaches a FuelVolumeTextWatcher to it. The
 * inputType assignment replaces any earlier input type.
 */
package app.vehicle.edit

import android.text.InputType

import app.ui.input.FuelVolumeTextWatcher
import com.rengwuxian.materialedittext.MaterialEditText

object TankVolumeFieldSetup : (MaterialEditText) -> Unit {
    override fun invoke(field: MaterialEditText) {
        with(field) {
            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            addTextChangedListener(FuelVolumeTextWatcher(field))
        }
    }
}
