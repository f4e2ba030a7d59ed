package app.util.text

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the text to onChanged after every change (null never comes from a live field, but the
 * callers take String?).
 */
class SimpleTextWatcher(private val onChanged: (String?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChanged(s?.toString())
    }
}
