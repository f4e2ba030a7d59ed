/*
 * Caps amounts at 900 times limit, with four integer and two fraction digits.
 */
package app.ui.input

import android.widget.EditText

class FuelAmountTextWatcher(
    editText: EditText,
    private val limit: Double
) : AmountTextWatcher(editText, 4, 2) {
    override fun clamp(value: Double): Double {
        return if (value <= limit * 900.0) value else limit * 900.0
    }
}
