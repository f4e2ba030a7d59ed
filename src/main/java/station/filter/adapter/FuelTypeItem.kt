/*
 * One fuel type row with a mutable enabled flag that its switch writes.
 */
package station.filter.adapter

import by.st.dp.beans.service.station.GasStationsFilter

data class FuelTypeItem(
        val fuelType: GasStationsFilter.FuelType,
        var isEnabled: Boolean
)
