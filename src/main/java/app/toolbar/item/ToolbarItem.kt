/*
 * Base for toolbar items, where subclasses supply the layout and the click behaviour. createView
 * inflates that layout, then sets the icon, click listener, id and ripple background.
 */
package app.toolbar.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import by.st.drivepay.R

abstract class ToolbarItem(val iconRes: Int,
                           val viewId: Int) {
    abstract fun onItemClick()
    abstract fun getLayoutResId():Int

    fun createView(context: Context, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        // The cast requires each subclass layout's root to be an ImageView, otherwise createView
        // throws ClassCastException.
        val view = inflater.inflate(getLayoutResId(), parent, false) as ImageView

        // -1 means the item has no icon
        if (iconRes != -1) {
            view.setImageResource(iconRes)
        } else {
            view.setImageBitmap(null)
        }

        view.setOnClickListener {
            onItemClick()
        }
        view.id = viewId
        view.setBackgroundResource(R.drawable.ripple_icon)

        return view
    }

}
