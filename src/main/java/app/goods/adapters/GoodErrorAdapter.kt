/*
 * Lists receipt goods and shows, for each one, either its price breakdown or its error message.
 * The goods are loaded once at construction through addItems. Each row is bound by GoodErrorHolder
 * into the item_good_error layout.
 */
package app.goods.adapters

import app.base.fragment.FormatUtils
import android.content.Context
import android.view.View
import app.base.fragment.FormatUtils.formatByn
import app.ui.adapter.BaseItemAdapter
import by.st.dp.beans.receipt.Good
import by.st.drivepay.R
import kotlinx.android.synthetic.main.item_good_error.view.*

class GoodErrorAdapter(context: Context, private val coffeeItems: List<Good>) : BaseItemAdapter<Good>(context) {

    init {
        addItems(coffeeItems)
    }

    override fun createViewHolder(view: View) = GoodErrorHolder(view)

    override fun getLayoutType(viewType: Int) = R.layout.item_good_error

    inner class GoodErrorHolder(view: View) : InflatedViewHolder(view) {
        override fun bindItem(item: Good, position: Int) {
            itemView.run {
                // The adapter's context, not the item view's
                val context = this@GoodErrorAdapter.context
                tvItemName.text = item.name
                // A null error means the good was priced. The row shows unit amount times
                // quantity, so totalAmount 2.5 and goodsQuan 3 give a total of 7.5. A missing
                // discount shows as 0.0.
                if (item.error == null) {
                    tvAmountCalculating.text = context.getString(
                        R.string.good_calculating,
                        item.totalAmount.toString(),
                        item.goodsQuan.toString()
                    )
                    tvTotalAmount.text = formatByn(context, item.goodsQuan * item.totalAmount)
                    tvDiscountTitle.text = context.getString(R.string.order_discount)
                    tvDiscount.text = formatByn(context, item.discount ?: 0.0)
                    // Set back to visible on purpose, because the error branch hides it and a
                    // recycled view may come in hidden.
                    tvDiscount.visibility = View.VISIBLE
                } else {
                    // For an error, the discount title slot holds the error text and the discount
                    // value is hidden.
                    tvDiscountTitle.text = item.error
                    tvDiscount.visibility = View.GONE
                }
            }
        }
    }
}
