/*
 * Replaces a field's input type with the caps-characters flag, so the keyboard offers upper-case
 * letters.
 */
package app.vehicle.edit

import android.view.inputmethod.EditorInfo

import com.rengwuxian.materialedittext.MaterialEditText

object UpperCaseFieldSetup : (MaterialEditText) -> Unit {
    override fun invoke(field: MaterialEditText) {
        field.inputType = EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS
    }
}
