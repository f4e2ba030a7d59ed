package app.vehicle.select

import by.st.dp.beans.vehicle.Vehicle

/**
 * Presenter side of the vehicle selection screen, bound to VehicleView.
 */
interface VehicleContract : j.g.a.c.d<VehicleView> {

    fun loadVehicles()

    fun refreshVehicles()

    fun selectVehicle(vehicle: Vehicle)

}
