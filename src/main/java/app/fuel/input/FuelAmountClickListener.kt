/*
 * Click handler for the fuel-amount preset buttons: its index picks a fixed amount string, which
 * is written into the fragment's field and triggers a recalculation.
 */
package app.fuel.input

import android.view.View

internal class FuelAmountClickListener(
        private val index: Int,
        private val fragment: FuelAmountFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> FuelAmountFragment.setValueAndNotify(fragment, "10.00")
            1 -> FuelAmountFragment.setValueAndNotify(fragment, "20.00")
            2 -> FuelAmountFragment.setValueAndNotify(fragment, "30.00")
            3 -> FuelAmountFragment.setValueAndNotify(fragment, "50.00")
            else -> throw NullPointerException()
        }
    }
}
