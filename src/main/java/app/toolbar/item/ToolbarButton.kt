/*
 * A toolbar item that inflates view_toolbar_button and runs the given callback on click, with
 * viewId defaulting to View.NO_ID.
 */
package app.toolbar.item

import android.view.View

import androidx.annotation.DrawableRes

import by.st.drivepay.R

class ToolbarButton(@DrawableRes iconRes:Int,
                    viewId:Int = View.NO_ID,
                    val callback:()->Unit):
        ToolbarItem(iconRes, viewId) {
    override fun getLayoutResId():Int{
        return R.layout.view_toolbar_button
    }

    override fun onItemClick(){
        callback()
    }

}
