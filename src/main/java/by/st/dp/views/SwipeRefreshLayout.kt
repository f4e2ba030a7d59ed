/*
 * Pull-to-refresh layout whose gesture can be switched off from XML or from code. When swiping is
 * disabled, both touch hooks return false without calling the superclass, so the refresh gesture
 * never starts and touches stay with the children.
 */
package by.st.dp.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import by.st.drivepay.R

class SwipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    var swipeEnabled: Boolean = true

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DpSwipeRefreshLayout)
        // Defaults to enabled when the attribute is absent.
        swipeEnabled = a.getBoolean(0, true)
        a.recycle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onInterceptTouchEvent(ev)
        else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onTouchEvent(ev)
        else false
    }

    public fun setSwipeable(isSwipeable: Boolean) {
        this.swipeEnabled = isSwipeable
    }
}
