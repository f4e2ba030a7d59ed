/*
 * Resizes an image view so its box keeps the drawable's aspect ratio along whichever axis the
 * parent left free. The superclass measures first, then one side is recomputed from the other.
 * With no drawable, or when both or neither side is exact, the size stays as the superclass chose
 * it.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet

class BannerImageView: androidx.appcompat.widget.AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (drawable == null) return
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Drawables without an intrinsic size report a non-positive value, so 1 is used to keep
        // the ratio finite and non-zero.
        val widthIntrinsic = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val heightIntrinsic = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val aspectRatio = widthIntrinsic.toFloat() / heightIntrinsic.toFloat()
        val objectFit = widthMode != MeasureSpec.EXACTLY
        val objectCenterCrop = heightMode != MeasureSpec.EXACTLY
        val paddingHorizontal = paddingLeft + paddingRight
        val paddingVertical = paddingTop + paddingBottom
        val contentWidth = measuredWidth
        val contentHeight = measuredHeight
        // Example: a 400x200 drawable gives ratio 2; with exact height 110 and 10 vertical
        // padding, width becomes 100 * 2 = 200 plus horizontal padding.
        if (objectFit && !objectCenterCrop) {
            val v = (contentHeight - paddingVertical) * aspectRatio
            setMeasuredDimension(v.toInt() + paddingHorizontal, contentHeight)
        } else if (objectCenterCrop && !objectFit) {
            val v = ((contentWidth - paddingHorizontal) / aspectRatio).toInt()
            setMeasuredDimension(contentWidth, v + paddingVertical)
        }
    }
}
