package app.vehicle.list

import by.st.dp.beans.vehicle.Vehicle

interface VehiclesPresenter : j.g.a.c.d<VehiclesView> {
    fun selectVehicle(vehicle: Vehicle)
    fun openAddVehicle()
    fun getVehicles()
    /**
     * Wired to swipe-to-refresh. getVehicles runs from onFragmentCreate instead.
     */
    fun refreshVehicles()
}
