/*
 * Square image view that shows a checked or unchecked picker icon tinted with the current color.
 * The tint is applied only when setSelected runs, so color must be set first. Changing color later
 * has no visible effect until setSelected is called again.
 */
package app.ui.color

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import by.st.drivepay.R

class ColorSwatchView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, null, defStyleAttr) {

    var color: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The size comes from the width spec alone and is used for both sides, so the height spec
        // is ignored and the view stays square.
        val measuredSize = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        setMeasuredDimension(measuredSize, measuredSize)
    }

    override fun setSelected(selected: Boolean) {
        val resourceId = when (selected) {
            true -> R.drawable.ic_color_picker_checked
            false -> R.drawable.ic_color_picker_unchecked
        }

        ResourcesCompat.getDrawable(resources, resourceId, null)?.let {
            // Mutating and copying the drawable keeps this color filter from tinting other users
            // of the same icon resource. SRC_ATOP paints the color only over the icon's opaque
            // pixels.
            val drawable = it.mutate().constantState?.newDrawable()?.apply {
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }

            this.setImageDrawable(drawable)
        }
    }
}
