/*
 * Vehicle screen view: it shows or hides progress and renders the vehicle list with an optional
 * selected vehicle.
 */
package app.vehicle.select

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles

interface VehicleView : com.hannesdorfmann.mosby3.mvp.MvpView {

    fun showProgress2()

    fun hideProgress2()

    fun showVehicles(selectedVehicle: Vehicle?, vehicles: Vehicles)

    fun showVehicleSelection(selectedVehicle: Vehicle?, vehicles: Vehicles)

}
