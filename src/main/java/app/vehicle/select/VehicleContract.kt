/*
 * Presenter contract for loading, redisplaying and choosing a vehicle.
 */
package app.vehicle.select

import by.st.dp.beans.vehicle.Vehicle

interface VehicleContract : com.hannesdorfmann.mosby3.mvp.MvpPresenter<VehicleView> {

    fun loadVehicles()

    fun refreshVehicles()

    fun selectVehicle(vehicle: Vehicle)

}
