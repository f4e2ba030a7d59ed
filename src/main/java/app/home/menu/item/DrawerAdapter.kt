/*
 * RecyclerView adapter for the navigation drawer: a fixed list of one header followed by seven
 * section rows. Each entry's layout resource also serves as its view type. Rows show a title, an
 * optional subtitle and an icon; they are tinted and styled by whether they match selectedItem,
 * and pass taps to the click listener with their section type.
 */
package app.home.menu.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.bindView
import app.base.fragment.getTintedDrawable
import by.st.drivepay.R

class DrawerAdapter(private val context: Context, private val clickListener: (DrawerItemType) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<DrawerEntry>()
    /**
     * Rows read their selected state from this only when bound, so a change shows after a rebind
     * such as notifyDataSetChanged.
     */
    var selectedItem: DrawerItemType? = null

    /**
     * Returns a layout id, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int) = items[position].getType()

    /**
     * The view type is a layout id: it is inflated first, then matched to pick the holder class.
     * Any other id throws NotImplementedError.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LayoutInflater.from(context).inflate(viewType, parent, false).let {
        return@let when (viewType) {
            R.layout.drawer_header -> HeaderViewHolder(it)
            R.layout.drawer_separator -> SeparatorViewHolder(it)
            R.layout.drawer_item -> ItemViewHolder(it)
            else -> {
                throw NotImplementedError("ViewType #$viewType is not implemented")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and separator rows have no data to bind.
        if (holder is DrawerAdapter.HeaderViewHolder) {
        } else if (holder is DrawerAdapter.SeparatorViewHolder) {
            // do nothing
        } else if (holder is DrawerAdapter.ItemViewHolder) {
            // Item holders are built only for R.layout.drawer_item, which only DrawerItem returns,
            // so this cast holds.
            val drawerItemType = (items[position] as DrawerItem).drawerItem
            val drawerItemSubtitle = (items[position] as DrawerItem)
                    .subtitle
            // The listener captures this row's type and is set again on every bind, so a recycled
            // view never keeps an earlier row's section.
            holder.itemView.setOnClickListener({
                clickListener.invoke(drawerItemType)
            })

            holder.title.text = context.getString(drawerItemType.titleRes)

            // GONE rather than INVISIBLE, so a row without a subtitle leaves no blank line.
            if (drawerItemSubtitle != null) {
                holder.secondaryLabel.visibility = View.VISIBLE
                holder.secondaryLabel.text = drawerItemSubtitle
            } else {
                holder.secondaryLabel.visibility = View.GONE
            }

            // Both branches set the icon tint and text style, so a recycled view does not keep the
            // look of an earlier selected row.
            holder.itemView.isSelected = drawerItemType == selectedItem
            if (holder.itemView.isSelected) {
                val tint = ContextCompat.getColor(context, R.color.colorAccent)
                holder.icon.setImageDrawable(getTintedDrawable(context, drawerItemType.iconRes, tint))
                TextViewCompat.setTextAppearance(holder.title, R.style.DpText_NavDrawerItem_Selected)
            } else {
                val tint = ContextCompat.getColor(context, R.color.colorGreyText)
                holder.icon.setImageDrawable(getTintedDrawable(context, drawerItemType.iconRes, tint))
                TextViewCompat.setTextAppearance(holder.title, R.style.DpText_NavDrawerItem)
            }
        } else {
            throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        // This order is the display order: the header at position 0, then STATIONS to ABOUT.
        // PREFERENCES and separators are not listed.
        items.addAll(arrayOf(
                HeaderItem(),
                DrawerItem(DrawerItemType.STATIONS),
                DrawerItem(DrawerItemType.SCAN),
                DrawerItem(DrawerItemType.FINES),
                DrawerItem(DrawerItemType.RECEIPTS),
                DrawerItem(DrawerItemType.PROFILE),
                DrawerItem(DrawerItemType.NOTIFICATIONS),
                DrawerItem(DrawerItemType.ABOUT)
        ))
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by itemView.bindView(R.id.di_icon)
        val title: TextView by itemView.bindView(R.id.di_text)
        val secondaryLabel: TextView by itemView.bindView(R.id.di_secondary_label)
    }
}
