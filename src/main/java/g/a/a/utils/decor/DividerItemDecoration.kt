/*
 * Draws the theme's list divider after each RecyclerView child. The constructor reads listDivider
 * from the context's theme and validates the orientation. getItemOffsets reserves the divider's
 * intrinsic height below each item, or its intrinsic width to the right, and onDraw paints the
 * drawable into that reserved space from each child's decorated bounds. Both steps branch on the
 * same orientation, so the space and the drawing line up.
 */
package g.a.a.utils.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
    Description of RecyclerView divider
*/
class DividerItemDecoration : RecyclerView.ItemDecoration {
    companion object {
        val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    private lateinit var divider: Drawable
    private val bounds = Rect()
    private val orientation: Int

    constructor(context: Context, orientation: Int) {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)

        // Throws NullPointerException if the theme defines no listDivider drawable.
        divider = styledAttributes.getDrawable(0)!!

        // The TypedArray must be recycled once the drawable has been read.
        styledAttributes.recycle()

        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }

        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // outRect is reused across items, so it is cleared first. Every item gets the trailing
        // space, including the last one.
        outRect.set(0, 0, 0, 0)

        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // save and restore keep the padding clip below from affecting later drawing on this
        // canvas.
        c.save()

        val left: Int
        val right: Int

        // With clipToPadding the divider spans only the content area and is clipped to it;
        // otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider follow a moving item during animations. The
            // divider fills the last intrinsicHeight pixels of the decorated bounds, so with
            // bottom 200 and height 2 it is drawn from 198 to 200.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }

        c.restore()
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save()
        val top: Int
        val bottom: Int

        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Same as the vertical case on the x axis: with right 300 and width 2 the divider
            // covers 298 to 300, shifted by translationX.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }

        c.restore()
    }
}
