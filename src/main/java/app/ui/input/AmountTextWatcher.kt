/*
 * Rewrites an amount typed into an EditText after every edit. Spaces are dropped and a comma
 * becomes a dot. The subclass then clamps the value, integer and fraction digit counts are
 * limited, and the integer part is regrouped. beforeTextChanged saves the old text so that
 * unparsable input can be reverted to it. Each rewrite goes through setTextSilently.
 */
package app.ui.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

abstract class AmountTextWatcher(
    private val editText: EditText,
    private val integerDigits: Int,
    private val fractionDigits: Int
) : TextWatcher {

    private var previousText: String = editText.text.toString()

    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        if (text.isBlank()) {
            setTextSilently("")
            return
        }
        // For example, "1 234,5" becomes "1234.5" and parses to 1234.5. Text such as "1.2.3" or
        // "abc" gives null.
        val amount = text
            .replace(" ", "")
            .replace(",", ".")
            .toDoubleOrNull()
        if (amount == null) {
            setTextSilently(previousText)
        } else {
            val clampedAmount = clamp(amount)
            // When clamping changed nothing, the typed digits are kept, so partial input like
            // "12." survives. Using toString would turn it into "12.0".
            var processedText = if (clampedAmount == amount) {
                text
                    .replace(" ", "")
                    .replace(",", ".")
            } else {
                // A clamped value is written back via toString, so 900.0 becomes "900.0".
                clampedAmount.toString()
            }
            val processedParts = processedText.split(".")
            // With 4 integer and 2 fraction digits, "12345" becomes "9999.99". Extra fraction
            // digits are cut, not rounded, so "1.239" becomes "1.23".
            if (processedParts[0].length > integerDigits) {
                processedText = "9".repeat(integerDigits) + "." + "9".repeat(fractionDigits)
            } else if (processedParts.size > 1 && processedParts[1].length > fractionDigits) {
                processedText = processedParts[0] + "." + processedParts[1].substring(0, fractionDigits)
            }

            val parts = processedText.split(".")
            val int = if (parts[0] == "") {
                "0"
            } else {
                DecimalFormat("", DecimalFormatSymbols.getInstance().apply {
                    decimalSeparator = '.'
                    groupingSeparator = ' '
                }).format(parts[0].toDouble())
            }
            val out = when (parts.size) {
                1 -> int
                2 -> int + "." + parts[1]
                else -> ""
            }
            setTextSilently(out)
        }
    }

    /**
     * Must return the value unchanged when it is in range and the cap otherwise. The equality
     * check above relies on this.
     */
    abstract fun clamp(value: Double): Double

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The watcher is removed while the text is set, so its own change does not call
     * afterTextChanged again. The cursor is then moved to the end.
     */
    private fun setTextSilently(text: String) {
        editText.apply {
            removeTextChangedListener(this@AmountTextWatcher)
            setText(text)
            setSelection(editText.text.length)
            addTextChangedListener(this@AmountTextWatcher)
        }
    }
}
