/*
 * Adapts a plain string callback to the input-mask listener, forwarding only the extracted value
 * and ignoring the success flag.
 */
package app.util

import com.redmadrobot.inputmask.MaskedTextChangedListener

class ResultCallbackAdapter(
        private val callback: (String) -> Unit
) : MaskedTextChangedListener.ValueListener {
    override fun onTextChanged(success: Boolean, extractedValue: String) {
        callback.invoke(extractedValue)
    }
}
