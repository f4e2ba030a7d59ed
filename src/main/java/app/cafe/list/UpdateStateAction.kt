/*
 * Function with no arguments that recomputes the buy button state and the pre-sum from the
 * fragment's goods, with the same rules onFragmentCreate uses. Two items at 1.5 give 3.0 and
 * enable the button.
 */
package app.cafe.list

import app.base.fragment.FormatUtils
import android.widget.Button
import android.widget.TextView
import by.st.drivepay.R
import app.base.fragment.Formats

class UpdateStateAction(
    private val fragment: CafeListFragment
) : (
) -> Unit {

    override fun invoke() {
        fragment.requireView().findViewById<Button>(R.id.btnBuy)!!.isEnabled =
            fragment.goods.any { it.count != 0 }

        fragment.requireView().findViewById<TextView>(R.id.vPreSum)!!.text = FormatUtils.formatBynOf(
            fragment,
            fragment.goods.fold(
                0.0
            ) { subSum, good -> subSum +
                (good.price * good.count).toDouble()
            }
        )
    }
}
