/*
 * Lets a view pager wrap its content height: when the parent does not fix the height, the pager
 * sizes itself to its tallest child.
 */
package by.st.dp.views

import android.content.Context
import android.util.AttributeSet

class EnhancedWrapContentViewPager: androidx.viewpager.widget.ViewPager {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec_: Int) {
        var heightMeasureSpec = heightMeasureSpec_
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // Measuring once first lets the pager populate its page children before their heights
            // are read.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Each child gets the pager's width spec and an unspecified height, so it reports
                // its natural height; with no children the height stays 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > height) {
                    height = h
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
