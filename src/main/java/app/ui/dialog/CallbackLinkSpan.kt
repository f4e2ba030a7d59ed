/*
 * Clickable text span that runs the supplied callback on every tap.
 */
package app.ui.dialog

import android.text.style.ClickableSpan
import android.view.View

internal class CallbackLinkSpan(private val callback: () -> Unit) : ClickableSpan() {
    override fun onClick(v: View) = callback.invoke()
}
