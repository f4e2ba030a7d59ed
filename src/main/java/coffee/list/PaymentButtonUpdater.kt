/*
 * Refreshes the buy button after counts change: enabled only if any count is non-zero, and
 * labelled with the two-decimal total of count times price.
 */
package coffee.list

import android.content.Context
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_coffee_list.*

internal class PaymentButtonUpdater(context: Context, private val fragment: CoffeeListFragment) : () -> Unit {

    override fun invoke() {
        fragment.btnBuy.isEnabled = fragment.goods.any { it.count != 0 }
        fragment.btnBuy.text = fragment.getString(R.string.goods_coffee_calculation_btn_payment, java.lang.String.format("%.2f", fragment.goods.sumByDouble { it.count * it.price }))
    }

}
