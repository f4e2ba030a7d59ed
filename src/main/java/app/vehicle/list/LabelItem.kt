/*
 * A header row in the vehicle list that holds one text label.
 */
package app.vehicle.list

import by.st.drivepay.R

class LabelItem(val label: String) : VehicleListItem {
    override val type: Int
        get() = layoutId

    private val layoutId: Int = R.layout.item_label
}
