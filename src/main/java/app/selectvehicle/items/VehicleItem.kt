/*
 * Row model wrapping one Vehicle, shown with the item_select_vehicle layout.
 */
package app.selectvehicle.items

import by.st.dp.beans.vehicle.Vehicle
import by.st.drivepay.R

class VehicleItem(val vehicle: Vehicle) : SelectVehicleItem {
    override val type = R.layout.item_select_vehicle

}
