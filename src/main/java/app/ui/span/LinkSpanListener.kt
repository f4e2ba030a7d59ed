/*
 * Clickable span that runs the callback, keeping ClickableSpan's default link styling.
 */
package app.ui.span

import android.text.style.ClickableSpan
import android.view.View

class LinkSpanListener(private val clickListener: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener.invoke()
    }
}
