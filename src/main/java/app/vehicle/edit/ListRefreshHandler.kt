/*
 * Refresh callback: hides loading and shows vehicleList on the presenter's current view.
 */
package app.vehicle.edit

import by.st.dp.beans.vehicle.Vehicles

class ListRefreshHandler(private val holder: EditVehiclePresenterImpl) : (Vehicles) -> Unit {
    override fun invoke(vehicles: Vehicles) {
        // A null view skips both steps.
        holder.view?.run {
            hideLoading()
            showVehicles(vehicles.vehicleList)
        }
    }
}
