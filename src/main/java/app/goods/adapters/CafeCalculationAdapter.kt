/*
 * Lists cafe goods through BaseItemAdapter, binding each row of item_cafe_calculation_goods with a
 * CafeItemViewHolder. A row shows the name (or the unknown string), the unit price times quantity
 * text, and their product as a total. When a good has an error, its row switches to a grey
 * background, shows the error in the discount title in the error color, and hides the discount.
 * Holders are reused, so each one captures the layout's original background, title text and title
 * colors when it is created. It restores them for rows without an error, so an error row's styling
 * does not carry over to the next good bound to the same view.
 */
package app.goods.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.fragment.FormatUtils
import app.ui.adapter.BaseItemAdapter
import app.ui.adapter.ItemAdapter
import by.st.dp.beans.receipt.Good
import by.st.drivepay.R

class CafeCalculationAdapter(context: Context, cafeItems: List<Good>) :
    BaseItemAdapter<Good>(context) {

    init {
        addItems(cafeItems)
    }

    override fun createViewHolder(view: View): ItemAdapter<Good>.ItemViewHolder {
        return CafeItemViewHolder(view)
    }

    override fun getLayoutType(position: Int) = R.layout.item_cafe_calculation_goods

    inner class CafeItemViewHolder(view: View) : InflatedViewHolder(view) {
        /**
         * The constant state lets each restore build a fresh drawable with newDrawable; if the
         * layout has no background, restoring sets none.
         */
        private val defaultBackground = itemView.background?.constantState
        private val defaultDiscountTitle = itemView.findViewById<TextView>(R.id.tvDiscountTitle)!!.text
        private val defaultDiscountTitleColors = itemView.findViewById<TextView>(R.id.tvDiscountTitle)!!.textColors

        override fun bindItem(item: Good, position: Int) {
            with(item) {
                itemView.findViewById<TextView>(R.id.tvItemName)!!.text =
                    name ?: context.getString(R.string.unknown)
                itemView.findViewById<TextView>(R.id.tvAmountCalculating)!!.text =
                    context.getString(R.string.good_calculating, totalAmount.toString(), goodsQuan.toString())
                itemView.findViewById<TextView>(R.id.tvTotalAmount)!!.apply {
                    // The total is the product of both fields, for example 2.5 and 3 giving 7.5
                    // before formatting.
                    text = FormatUtils.formatByn(this@CafeCalculationAdapter.context, totalAmount * goodsQuan)
                }

                if (error != null){
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundGrey))
                    itemView.findViewById<TextView>(R.id.tvDiscountTitle)!!.apply {
                        text = item.error
                        setTextColor(ContextCompat.getColor(context, R.color.colorError))
                    }
                    itemView.findViewById<TextView>(R.id.tvDiscount)!!.visibility = View.GONE
                }else {
                    // Restoring here undoes an error styling that this recycled view may still
                    // hold.
                    itemView.background = defaultBackground?.newDrawable()
                    itemView.findViewById<TextView>(R.id.tvDiscountTitle)!!.apply {
                        text = defaultDiscountTitle
                        setTextColor(defaultDiscountTitleColors)
                    }
                    itemView.findViewById<TextView>(R.id.tvDiscount)!!.apply {
                        visibility = View.VISIBLE
                        // A missing discount is shown as 0.0.
                        text = FormatUtils.formatByn(this@CafeCalculationAdapter.context, discount ?: 0.0)
                    }
                }

            }
        }

    }
}
