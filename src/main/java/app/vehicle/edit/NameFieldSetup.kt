/*
 * Caps a text field at 16 characters by replacing its input filters with a single length filter.
 */
package app.vehicle.edit

import android.text.InputFilter

import com.rengwuxian.materialedittext.MaterialEditText

object NameFieldSetup : (MaterialEditText) -> Unit {
    override fun invoke(field: MaterialEditText) {
        field.filters = arrayOf(InputFilter.LengthFilter(16))
    }
}
