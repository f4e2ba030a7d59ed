package app.selectvehicle

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import j.g.a.c.b

class SelectVehiclePresenterImpl(
    private val vehicle: Vehicle?,
    private val vehicles: Vehicles
) : b<SelectVehicleView>(), SelectVehiclePresenter {
    /**
     * Hands the view the preselected vehicle, possibly null, together with the full list.
     */
    override fun getVehicles() = r1 { view ->
        view.showVehicles(vehicle, vehicles)
    }
}
