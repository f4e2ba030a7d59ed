/*
 * Wraps one VehicleFine as a row whose type is the item_fine layout.
 */
package app.fines.list.adapter

import by.st.dp.beans.fine.VehicleFine
import by.st.drivepay.R

class FineItem(val fine: VehicleFine): RowItem {
    override val type: Int
        get() = R.layout.item_fine
}
