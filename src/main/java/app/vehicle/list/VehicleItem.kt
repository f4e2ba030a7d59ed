/*
 * A row in the vehicle list that wraps one Vehicle and uses the vehicle item layout.
 */
package app.vehicle.list

import by.st.dp.beans.vehicle.Vehicle
import by.st.drivepay.R

class VehicleItem(val vehicle: Vehicle) : VehicleListItem {
    private val layoutId: Int = R.layout.item_vehicle
    override val type: Int
        get() = layoutId
}
