/*
 * A click makes this row's item the adapter's currentItem, then rebinds the rows so the checked
 * state follows it. notifyOnSet chooses between a range refresh over all items and a full dataset
 * refresh.
 */
package app.goods.adapters

import android.view.View
import app.util.AppLanguage

internal class RadioClickListener(
    private val holer: RadioAdapter.RadioHolder,
    private val item: AppLanguage
) : View.OnClickListener {

    override fun onClick(v: View) {
        holer.adapter?.run {
            currentItem = item
            if (notifyOnSet) {
                this.notifyItemRangeChanged(0, items.size)
            } else {
                this.notifyDataSetChanged()
            }
        }
    }

}
