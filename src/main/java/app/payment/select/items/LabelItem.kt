/*
 * Section heading row; its view type is the item_label layout id.
 */
package app.payment.select.items

import by.st.drivepay.R

class LabelItem(
    val label: String
) : ListItem {

    override val type: Int
        get() = layoutRes

    private val layoutRes = R.layout.item_label
}
