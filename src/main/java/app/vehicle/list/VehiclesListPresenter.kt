/*
 * Loads the profile through a ProfileApi created on first use, keeps the last loaded means of
 * payment and vehicles in fields, and pushes the vehicles to the attached VehiclesView.
 * getVehicles drives the first load and reports through showUpdatedVehicles or showError.
 * refreshVehicles drives pull-to-refresh and reports through showVehicles or showLoadError. Both
 * stop the spinner on success and on failure.
 */
package app.vehicle.list

import app.analytics.ProfileApi
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles

class VehiclesListPresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<VehiclesView>(), VehiclesPresenter {
    private object OpenAddVehicleAction : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction<VehiclesView> {
        override fun run(target: VehiclesView) {
            target.showAddVehicle()
        }
    }

    private object SubscriptionFactory : () -> ProfileApi {
        override fun invoke(): ProfileApi = ProfileApi()
    }

    override fun selectVehicle(vehicle: Vehicle) {
        // meansOfPayment is lateinit and only a successful load sets it, so calling this before
        // any load has succeeded throws.
        view?.showMeansOfPaymentSelection(vehicle, meansOfPayment)
    }

    override fun openAddVehicle() {
        ifViewAttached (OpenAddVehicleAction)
    }

    override fun refreshVehicles() {
        ifViewAttached({ target:Any ->
            val view = target as VehiclesView
            view.showLoading()
            // The callbacks use the view captured when the load started and do not check again
            // whether it is still attached.
            subscriptions.loadProfile(successCallback = {
                meansOfPayment = it.meansOfPayment
                vehicles = it.vehicles
                view.showVehicles(vehicles)
                view.hideRefreshing()
            }, errorCallback = { ex ->
                view.hideRefreshing()
                view.showLoadError(ex)
            })
        })
    }

    private val subscriptions: ProfileApi by lazy(SubscriptionFactory)

    override fun detachView() {
        // Clears the disposables held by the ProfileApi before detaching; this is the only place
        // the presenter releases them.
        subscriptions.disposables.clear()
        super.detachView()
    }

    lateinit var meansOfPayment: MeansOfPayment
    lateinit var vehicles: Vehicles

    override fun getVehicles() {
        ifViewAttached({ target:Any ->
            val view = target as VehiclesView
            view.showRefreshing()
            if (view.isLoaded()) view.updateEmptyState()
            subscriptions.loadProfile(successCallback = {
                meansOfPayment = it.meansOfPayment
                vehicles = it.vehicles
                view.showUpdatedVehicles(vehicles)
                view.hideRefreshing()
            }, errorCallback = { ex ->
                view.hideRefreshing()
                view.showError(ex)
            })
        })
    }
}
