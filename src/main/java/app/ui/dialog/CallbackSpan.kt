/*
 * Public clickable span whose taps invoke the given callback, ignoring the view.
 */
package app.ui.dialog

import android.text.style.ClickableSpan
import android.view.View

class CallbackSpan(private val callback: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = callback.invoke()
}
