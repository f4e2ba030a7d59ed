/*
 * View contract that receives the currently selected vehicle, possibly null, together with all
 * vehicles to show.
 */
package app.selectvehicle

import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SelectVehicleView : MvpView {

    fun showVehicles(selected: Vehicle?, vehicles: Vehicles)
}
