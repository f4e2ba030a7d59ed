/*
 * Adds spacing above every adapter item and below the last one. Only the spacing value is kept, so
 * offsets are top and bottom whatever orientation is passed.
 */
package g.a.a.utils.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
    Description of RecyclerView spacing
*/
class SpacingItemDecoration : RecyclerView.ItemDecoration {
    private val spacing: Int

    constructor(orientation: Int, spacing: Int, reverse: Boolean) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }

        this.spacing = spacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        outRect.set(0, 0, 0, 0)

        // A view being removed has position -1 (NO_POSITION), so the check below gives it no top
        // spacing.
        val position = parent.getChildAdapterPosition(view)

        if (position == 0 || position > 0) {
            outRect.top = spacing
        }

        // With 5 items, position 4 gets spacing both above and below. This throws if no adapter is
        // set.
        if (position == parent.adapter!!.itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}
