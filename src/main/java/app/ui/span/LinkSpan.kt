package app.ui.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(private val clickListener: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leaves the paint untouched, so the span is drawn like the surrounding text
    }
}
