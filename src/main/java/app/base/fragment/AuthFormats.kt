package app.base.fragment

import android.text.SpannableStringBuilder
import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener

/*
 * Extension forms of the view helpers, as the sign-in screens call them.
 */

/**
 * Formats the field's text with the input mask [mask] (input-mask syntax, e.g.
 * "{+}[000] ([00]) [000]-[00]-[00]") and hands every change's extracted value to [onValue]
 * ("+375291234567" for "+375 (29) 123-45-67"). Fixed characters are not filled in ahead of
 * the input, so a field nothing was typed into stays empty and reports "".
 */
fun EditText.initMask(mask: String, onValue: (String) -> Unit) {
    addTextChangedListener(MaskedTextChangedListener(mask, false, this, null,
            object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                    onValue(extractedValue)
                }
            }))
}

/** Focuses the field and shows the soft keyboard for it. */
fun EditText.openKeyboard() = FormatUtils.openKeyboard(this)

/** Puts [replacement] over the same range (and flags) that [span] covers, and drops [span]. */
fun SpannableStringBuilder.replaceSpan(span: Any, replacement: Any) {
    val start = getSpanStart(span)
    val end = getSpanEnd(span)
    val flags = getSpanFlags(span)
    removeSpan(span)
    setSpan(replacement, start, end, flags)
}
