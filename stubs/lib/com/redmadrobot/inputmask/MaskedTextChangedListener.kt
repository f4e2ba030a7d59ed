// Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener of RedMadRobot's input-mask
// library (input-mask-android, 3.x API), which no registry reachable here serves. Own code, written
// from the app's callers: only the constructor and ValueListener they use, doing the real masking.
//
// Mask syntax (as the app's masks use it, e.g. "{+}[000] ([00]) [000]-[00]-[00]"):
//   [..]  value characters: 0 digit, 9 optional digit, a letter, A optional letter,
//         _ letter or digit, - optional letter or digit; they go into the extracted value.
//   {..}  fixed characters, always shown and also part of the extracted value.
//   other characters are free: shown in the text only.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

open class MaskedTextChangedListener(
    format: String,
    private val autocomplete: Boolean,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?
) : TextWatcher {

    /** Told after every change: whether every required place is filled, and the extracted value. */
    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String)
    }

    private class Token(val kind: Char, val char: Char)

    private class Result(val formatted: String, val extracted: String, val filled: Boolean, val caret: Int)

    private val tokens: List<Token> = parse(format)
    private var deleting = false
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!editing) deleting = before > 0 && count == 0
        listener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        if (editing || s == null) return
        val caret = field.selectionEnd.let { if (it < 0 || it > s.length) s.length else it }
        val result = apply(s.toString(), caret, autocomplete && !deleting)
        editing = true
        if (s.toString() != result.formatted) s.replace(0, s.length, result.formatted)
        field.setSelection(result.caret.coerceIn(0, s.length))
        editing = false
        valueListener?.onTextChanged(result.filled, result.extracted)
        listener?.afterTextChanged(s)
    }

    private fun apply(text: String, caret: Int, complete: Boolean): Result {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var input = 0
        var caretOut = -1
        var filled = true
        fun markCaret() {
            if (caretOut < 0 && input >= caret) caretOut = formatted.length
        }
        markCaret()
        for (token in tokens) {
            when (token.kind) {
                VALUE -> {
                    // input characters that don't fit this place are dropped
                    while (input < text.length && !fits(token.char, text[input])) input++
                    if (input >= text.length) {
                        if (!optional(token.char)) filled = false
                        break
                    }
                    formatted.append(text[input]); extracted.append(text[input]); input++
                    markCaret()
                }
                else -> {
                    // shown only while more input follows, or when completing the typed text
                    if (input >= text.length && !complete) break
                    if (input < text.length && text[input] == token.char) input++
                    formatted.append(token.char)
                    if (token.kind == FIXED) extracted.append(token.char)
                    markCaret()
                }
            }
        }
        if (caretOut < 0 || caret >= text.length) caretOut = formatted.length
        return Result(formatted.toString(), extracted.toString(), filled, caretOut)
    }

    private companion object {
        const val VALUE = 'v'
        const val FIXED = 'f'
        const val FREE = 'c'

        fun parse(format: String): List<Token> {
            val tokens = ArrayList<Token>()
            var kind = FREE
            for (c in format) {
                when {
                    c == '[' && kind == FREE -> kind = VALUE
                    c == ']' && kind == VALUE -> kind = FREE
                    c == '{' && kind == FREE -> kind = FIXED
                    c == '}' && kind == FIXED -> kind = FREE
                    else -> tokens.add(Token(kind, c))
                }
            }
            return tokens
        }

        fun optional(place: Char) = place == '9' || place == 'A' || place == '-'

        fun fits(place: Char, c: Char): Boolean = when (place) {
            '0', '9' -> c.isDigit()
            'a', 'A' -> c.isLetter()
            else -> c.isLetterOrDigit()
        }
    }
}
