/*
 * Caps volumes at 900.0, with four integer and two fraction digits.
 */
package app.ui.input

import android.widget.EditText

class FuelVolumeTextWatcher(editText: EditText) : AmountTextWatcher(editText, 4, 2) {
    override fun clamp(value: Double): Double {
        return if (value <= 900.0) value else 900.0
    }
}
