/*
 * Sets up a VIN field with caps-characters input and a single 17-character length filter,
 * replacing any earlier filters.
 */
package app.vehicle.edit

import android.text.InputFilter
import android.view.inputmethod.EditorInfo

import com.rengwuxian.materialedittext.MaterialEditText

object VinFieldSetup : (MaterialEditText) -> Unit {
    override fun invoke(field: MaterialEditText) {
        with(field) {
            inputType = EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS
            filters = arrayOf(InputFilter.LengthFilter(17))
        }
    }
}
