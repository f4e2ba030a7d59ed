/*
 * Loaded-list callback: hides the keyboard, then passes the vehicles unchanged to showVehicles.
 */
package app.vehicle.edit

import by.st.dp.beans.vehicle.Vehicle

class ListLoadedHandler(private val presenter: EditVehicleView) : (List<Vehicle>) -> Unit {

    override fun invoke(vehicles: List<Vehicle>) {
        presenter.let { p ->
            p.hideKeyboard()
            p.showVehicles(vehicles)
        }
    }
}
