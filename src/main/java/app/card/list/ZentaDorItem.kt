/*
 * List row for a ZentaDor card with a selected flag, using the fuel card layout.
 */
package app.card.list

import by.st.dp.beans.card.ZentaDor
import by.st.drivepay.R

class ZentaDorItem(val card: ZentaDor, val selected: Boolean) : ListItem {
    override val type = R.layout.item_fuel_card
}
