/*
 * Treats each item's view type as a layout resource id. onCreateViewHolder inflates that layout
 * and passes the view to the subclass's createViewHolder.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseItemAdapter<T : Any>(context: Context) : ItemAdapter<T>(context) {

    abstract fun createViewHolder(itemView: View): ItemViewHolder

    abstract fun getLayoutType(position: Int): Int

    /**
     * Because this is final, viewType always comes from getLayoutType.
     */
    final override fun getItemViewType(position: Int): Int = getLayoutType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return createViewHolder(view)
    }



    abstract
    inner class InflatedViewHolder(itemView: View) : ItemViewHolder(itemView)
}
