/*
 * The base adapter keeps its items in one ArrayList. setItems and addItems change that list and
 * then send the matching RecyclerView notifications, and onBindViewHolder passes each item to its
 * holder's bindItem.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Общий класс для адаптеров, содержащих список элементов
 */
@Suppress("UNCHECKED_CAST")
abstract class ItemAdapter<T : Any>(val context: Context) : RecyclerView.Adapter<ItemAdapter<T>.ItemViewHolder>() {

    /**
     * This is a val fixed at true, so only an explicit notify argument can turn off the ranged
     * notifications.
     */
    val notifyOnSet: Boolean = true
    val items: ArrayList<T> = ArrayList()

    open fun setItems(items: Collection<T>, notify: Boolean = notifyOnSet) {
        // An empty collection goes through addItems, which inserts nothing. The current items
        // therefore stay in place and are not cleared.
        if (items.isEmpty()) {
            addItems(items)
        } else {
            if (notify) {
                val itemsCount = items.size
                val oldCount = this.items.size
                this.items.clear()
                this.items.addAll(items)
                // Positions both lists have are reported changed, the rest inserted or removed. With notify false the
                // whole data set is reported instead.
                notifyItemRangeChanged(0, minOf(itemsCount, oldCount))
                // Example: if the list grows from 3 to 5 items, positions 0-2 are reported changed
                // and 2 items are reported inserted at 3.
                if (itemsCount > oldCount) notifyItemRangeInserted(oldCount, itemsCount - oldCount)
                if (itemsCount < oldCount) notifyItemRangeRemoved(itemsCount, oldCount - itemsCount)
            } else {
                this.items.clear()
                this.items.addAll(items)
                notifyDataSetChanged()
            }
        }
    }

    fun addItems(items: Collection<T>) {
        val oldSize = this.items.size
        // Inserting at oldSize appends to the end, and the notification then reports exactly that
        // appended range.
        this.items.addAll(oldSize, items)
        notifyItemRangeInserted(oldSize, items.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position must be below items.size. This holds as long as every change to the list is
        // followed by a notification.
        val item = items[position]
        holder.bindItem(item, position)
    }



    /**
     * As an inner class, bindItem receives the adapter's own T.
     */
    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindItem(item: T, position: Int)
    }

}
