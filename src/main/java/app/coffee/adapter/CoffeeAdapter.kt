/*
 * Shows coffee goods in a RecyclerView, grouped under sticky section headers, and lets the user
 * change each item's count with plus and minus buttons. The constructor flattens cafeItems into
 * one list of rows, each section row followed by its goods. A row's getType value is its layout
 * id, which onCreateViewHolder inflates and isStickyHeader checks. Counts are written into the
 * same GoodsItem objects held in cafeItems, and countChangeListener runs after each change.
 */
package app.coffee.adapter

import com.jay.widget.StickyHeaders
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.FormatUtils
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.drivepay.R
import kotlinx.android.synthetic.main.item_coffee_goods.view.*
import kotlinx.android.synthetic.main.item_good_section.view.*

class CoffeeAdapter(
    private val context: Context,
    val cafeItems: ArrayList<GoodsItem>,
    val countChangeListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    // Built once in init; adapter positions index this list, not cafeItems.
    private var items = ArrayList<ListItem>()

    init {
        // Goods are grouped by section; each group is preceded by its section row
        val map = mutableMapOf<String, ArrayList<GoodsItem>>()
        // mutableMapOf keeps insertion order, so sections appear in the order first seen; for
        // sections A, B, A the rows are A, a1, a3, B, b2.
        cafeItems.forEach {
            map.getOrPut(it.section) { ArrayList() }.add(it)
        }
        map.forEach {
            items.add(SectionItem(it.key))
            items.addAll(it.value.map { CoffeeGoodsItem(it) })
        }
        notifyDataSetChanged()
    }

    // Only section rows have the section layout type, so only they stick.
    override fun isStickyHeader(position: Int): Boolean = items[position].getType() == R.layout.item_good_section

    override fun getItemCount(): Int = items.size

    // The view type is the layout id itself, which lets onCreateViewHolder inflate it directly.
    override fun getItemViewType(position: Int) = items[position].getType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> {
                val sectionName = (items[position] as SectionItem).sectionName
                with(holder) {
                    itemView.vSectionName.text = sectionName
                }
            }
            is GoodsViewHolder -> {
                bindGoods(holder, items[position] as CoffeeGoodsItem)
            }
            else -> throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any view type other than the two known layouts throws after inflation.
        val vhItem = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_coffee_goods -> GoodsViewHolder(vhItem)
            R.layout.item_good_section -> SectionViewHolder(vhItem)
            else -> throw NotImplementedError("ViewType #$viewType is not implemented")
        }
    }

    private fun bindGoods(holder: GoodsViewHolder, goodsCoffee: CoffeeGoodsItem) {
        val item = goodsCoffee.goodsItem
        holder.itemView.tvName.text = item.name
        holder.itemView.tvPrice.text = FormatUtils.formatByn(context, item.price)
        holder.itemView.tvCount.text = item.count.toString()

        // The icon is set on every bind so a recycled view never keeps the previous item's icon.
        if (item.count == 0) {
            holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_unselected)
        } else {
            holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_selected)
        }

        // Listeners are replaced on each bind and capture this item, so a recycled holder changes
        // only its current item.
        holder.itemView.ibMinus.setOnClickListener {
            // Count stops at zero; pressing minus at zero keeps 0 but still calls the listener.
            item.count = maxOf(item.count - 1, 0)

            holder.itemView.tvCount.text = item.count.toString()

            if (item.count == 0)
                holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_unselected)
            else
                holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_selected)

            countChangeListener()
        }
        holder.itemView.ibPlus.setOnClickListener {
            // There is no upper limit on the count.
            item.count = item.count + 1

            holder.itemView.tvCount.text = item.count.toString()

            if (item.count == 0)
                holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_unselected)
            else
                holder.itemView.ivCoffeeIcon.setImageResource(R.drawable.ic_goods_selected)

            countChangeListener()
        }
    }

    inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code holding this holder access to the enclosing adapter.
         */
        val adapter: CoffeeAdapter get() = this@CoffeeAdapter
    }
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
