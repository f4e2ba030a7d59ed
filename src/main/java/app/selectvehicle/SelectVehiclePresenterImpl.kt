/*
 * Presenter holding the preselected vehicle, which may be null, and the vehicle collection given
 * at construction. When getVehicles runs with a view attached, it passes both to showVehicles;
 * otherwise nothing happens.
 */
package app.selectvehicle

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class SelectVehiclePresenterImpl(
    private val vehicle: Vehicle?,
    private val vehicles: Vehicles
) : MvpBasePresenter<SelectVehicleView>(), SelectVehiclePresenter {
    override fun getVehicles() = ifViewAttached { view ->
        view.showVehicles(vehicle, vehicles)
    }
}
