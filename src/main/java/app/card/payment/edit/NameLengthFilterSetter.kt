/*
 * Gives the card-name input a single filter that limits it to 16 characters.
 */
package app.card.payment.edit

import android.text.InputFilter
import com.rengwuxian.materialedittext.MaterialEditText

object NameLengthFilterSetter : (MaterialEditText) -> Unit {
    override fun invoke(editText: MaterialEditText) {
        editText.filters = arrayOf(InputFilter.LengthFilter(16))
    }
}
