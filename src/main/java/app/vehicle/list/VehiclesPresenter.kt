/*
 * Actions the vehicle list screen can ask of its presenter: select, add, load and refresh.
 */
package app.vehicle.list

import by.st.dp.beans.vehicle.Vehicle

interface VehiclesPresenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<VehiclesView> {
    fun selectVehicle(vehicle: Vehicle)
    fun openAddVehicle()
    fun getVehicles()
    fun refreshVehicles()
}
