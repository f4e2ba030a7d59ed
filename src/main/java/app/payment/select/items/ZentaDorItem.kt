/*
 * ZentaDor card row whose view type is the item_select_fuel_card layout id.
 */
package app.payment.select.items

import by.st.dp.beans.card.ZentaDor
import by.st.drivepay.R

class ZentaDorItem(
    val card: ZentaDor
) : ListItem {

    override val type: Int
        get() = layoutRes

    private val layoutRes = R.layout.item_select_fuel_card
}
