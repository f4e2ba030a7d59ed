/*
 * List row showing a text label; its type is the label layout.
 */
package app.card.list

import by.st.drivepay.R

class LabelItem(val label: String) : ListItem {
    override val type = R.layout.item_label
}
