/*
 * Shows AppLanguage values as a single-choice radio list, and currentItem decides which row is
 * checked. Each holder labels its button from the locales string array by the enum's ordinal. It
 * gives row clicks to RadioClickListener, which reaches this adapter through the holder and
 * changes currentItem.
 */
package app.goods.adapters

import android.content.Context
import android.view.View
import android.widget.RadioButton
import app.ui.adapter.BaseItemAdapter
import app.util.AppLanguage
import by.st.drivepay.R

class RadioAdapter(context: Context, var currentItem: AppLanguage, items: List<AppLanguage>) :
    BaseItemAdapter<AppLanguage>(context) {

    init {
        addItems(items)
    }

    override fun createViewHolder(view: View) = RadioHolder(view)

    override fun getLayoutType(viewType: Int) = R.layout.item_radio

    inner class RadioHolder(view: View) : InflatedViewHolder(view) {

        val adapter get() = this@RadioAdapter

        override fun bindItem(item: AppLanguage, position: Int) {
            // The locales array must list its labels in AppLanguage declaration order and have an
            // entry for every ordinal, or the lookup mislabels rows or throws.
            val array = context.resources.getStringArray(R.array.locales)
            val btn = itemView.findViewById<RadioButton>(R.id.ir_name)!!
            btn.text = array[item.ordinal]
            btn.isChecked = item == currentItem
            btn.isEnabled = true
            // The listener is rebuilt on every bind, so a recycled row always selects the item it
            // now shows.
            itemView.setOnClickListener(
                RadioClickListener(
                    this,
                    item
                )
            )
        }
    }
}
