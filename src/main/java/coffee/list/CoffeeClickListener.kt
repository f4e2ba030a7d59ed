/*
 * Routes a click to the presenter by mode: 0 opens mean-of-payment selection, and 1 pays for the
 * items whose count is non-zero.
 */
package coffee.list

import android.view.View

internal class CoffeeClickListener(private val mode: Int, private val owner: CoffeeListFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                owner.presenter.openMeanOfPaymentSelection()
            }
            1 -> {
                owner.presenter.payForGoods(owner.stationId, owner.coffeeAdapter.cafeItems.filter { it.count != 0 })
            }
        }
    }

}
