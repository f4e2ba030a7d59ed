/*
 * Callbacks the vehicle list presenter makes on its screen: render vehicles, report errors, start
 * or stop the refresh spinner, open the add or edit screens, and report whether the first setup
 * has finished.
 */
package app.vehicle.list

import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles

interface VehiclesView : com.hannesdorfmann.mosby3.mvp.MvpView {
    fun showVehicles(vehicles: Vehicles)
    fun showError(ex: Throwable)
    fun isLoaded(): Boolean
    fun showLoadError(ex: Throwable)
    fun updateEmptyState()
    fun showMeansOfPaymentSelection(
        vehicle: Vehicle,
        meansOfPayment: MeansOfPayment
    )

    fun showUpdatedVehicles(vehicles: Vehicles)
    fun showLoading()
    fun showAddVehicle()
    fun showRefreshing()
    fun hideRefreshing()

}
