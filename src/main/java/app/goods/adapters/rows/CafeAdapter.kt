/*
 * Turns cafe goods into a flat list of rows for a RecyclerView with sticky section headers. At
 * construction the goods are grouped by section in the order each section first appears. Each
 * group becomes a SectionRow followed by its GoodsItemRows. A row's type is its layout id, so
 * getItemViewType, onCreateViewHolder and isStickyHeader all work from the same value. Item rows
 * connect their minus and plus buttons to GoodsCountListener.
 */
package app.goods.adapters.rows

import app.base.fragment.FormatUtils
import com.jay.widget.StickyHeaders
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.base.fragment.FormatUtils.formatByn
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.drivepay.R
import unnamed.GoodsCountListener

class CafeAdapter(
    val context: Context,
    val cafeItems: ArrayList<GoodsItem>,
    val countChangeListener: () -> Unit,
) : RecyclerView.Adapter<ViewHolder>(), StickyHeaders {

    /**
     * Built once in init. Nothing in this class rebuilds it when cafeItems changes.
     */
    val rows: ArrayList<CafeRow> = arrayListOf()


    init {
        // One section header row followed by the goods of that section
        cafeItems.groupBy { it.section }.forEach { (s, items) ->
            rows += SectionRow(s)
            // groupBy gathers a section's goods even when they are not next to each other, so
            // goods x(A), y(B), z(A) become rows A, x, z, B, y.
            rows += items.map { GoodsItemRow(it) }
        }
        notifyDataSetChanged()
    }


    override fun getItemCount() = rows.size

    /**
     * The layout id used as view type comes back to onCreateViewHolder as its layout argument.
     */
    override fun getItemViewType(position: Int) = rows[position].type

    override fun isStickyHeader(i: Int) = rows[i].type == R.layout.item_good_section

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        when (holder) {
            is SectionHolder -> {
                val text = (rows[i] as SectionRow).sectionName
                holder.itemView.findViewById<TextView>(R.id.vSectionName)!!.text = text
            }
            is CafeItemHolder -> {
                val item = (rows[i] as GoodsItemRow).goodItem
                holder.itemView.findViewById<TextView>(R.id.tvName)!!.text = item.name
                holder.itemView.findViewById<TextView>(R.id.tvPrice)!!.text = formatByn(context,
                    item.price
                )
                holder.itemView.findViewById<TextView>(R.id.tvCount)!!.text = item.count.toString()
                // Minus passes 0 and plus passes 1 as the first GoodsCountListener argument,
                // together with the holder and the bound item. Both listeners are replaced on
                // every bind, so a recycled row never acts on an earlier item.
                holder.itemView.findViewById<ImageButton>(R.id.ibMinus)!!
                    .setOnClickListener(GoodsCountListener(0, holder, item))
                holder.itemView.findViewById<ImageButton>(R.id.ibPlus)!!
                    .setOnClickListener(GoodsCountListener(1, holder, item))
            }
            else -> throw NotImplementedError("ViewHolder #$holder is not implemented")
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        // Any layout other than the two row layouts throws, so each CafeRow type must be one of
        // these.
        return when (layout) {
            R.layout.item_cafe_goods -> CafeItemHolder(view)
            R.layout.item_good_section -> SectionHolder(view)
            else -> throw NotImplementedError("ViewType #$layout is not implemented")
        }
    }

    inner class SectionHolder(view: View) : ViewHolder(view)

    inner class CafeItemHolder(view: View) : ViewHolder(view) {
        /**
         * Gives code that holds only the holder a way to reach the enclosing adapter.
         */
        val adapter: CafeAdapter get() = this@CafeAdapter
    }
}
