/*
 * Lists goods through BaseItemAdapter with item_good rows. Each row shows the name, the unit price
 * times quantity text, the total, and the discount. The constructor list is also exposed as the
 * goods property. Unlike the cafe adapter, the rows have no error styling, so every row binds the
 * same four fields.
 */
package app.goods.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import app.base.fragment.FormatUtils
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.ItemAdapter
import by.st.dp.beans.receipt.Good
import by.st.drivepay.R

class GoodListAdapter(context: Context, coffeeItems: List<Good>) :
    BaseItemAdapter<Good>(context) {

    val goods = coffeeItems

    init {
        addItems(coffeeItems)
    }

    override fun getLayoutType(position: Int) = R.layout.item_good
    override fun createViewHolder(view: View): ItemAdapter<Good>.ItemViewHolder {
        return GoodItemViewHolder(view)
    }

    inner class GoodItemViewHolder(view: View) : InflatedViewHolder(view) {
        override fun bindItem(item: Good, position: Int) {
            with(item) {
                itemView.findViewById<TextView>(R.id.tvItemName)!!.apply {
                    text = name
                }
                itemView.findViewById<TextView>(R.id.tvAmountCalculating)!!.apply {
                    text = this@GoodListAdapter.context.getString(
                        R.string.good_calculating,
                        item.totalAmount.toString(),
                        item.goodsQuan.toString()
                    )
                }
                itemView.findViewById<TextView>(R.id.tvTotalAmount)!!.apply {
                    // The total is totalAmount times goodsQuan, for example 4.0 and 2 giving 8.0.
                    text = FormatUtils.formatByn(this@GoodListAdapter.context, totalAmount * goodsQuan)
                }
                itemView.findViewById<TextView>(R.id.tvDiscount)!!.apply {
                    // A null discount is shown as 0.0.
                    text = FormatUtils.formatByn(this@GoodListAdapter.context, item.discount?:0.0)
                }
            }
        }
    }
}
