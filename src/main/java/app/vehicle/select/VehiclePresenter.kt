/*
 * Fetches the vehicle list through VehicleService on an IO thread, keeps it with the current
 * selection, and sends both to the attached view on the main thread. loadVehicles must succeed
 * before refreshVehicles or selectVehicle run, because vehicles is lateinit and reading it earlier
 * throws UninitializedPropertyAccessException. Pending requests are held in repository's
 * disposables and cancelled on detach.
 */
package app.vehicle.select

import app.analytics.ProfileApi
import app.api.createRetrofit
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.mainVehicle
import by.st.dp.network.services.VehicleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VehiclePresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<VehicleView>(), VehicleContract {

    private val repository: ProfileApi by lazy { ProfileApi() }

    private lateinit var vehicles: Vehicles

    override fun loadVehicles() {
        // With no view attached, no request is made.
        ifViewAttached { view ->
            view.showProgress2()

            val successCallback: (List<Vehicle>) -> Unit = { vehicles ->
                this@VehiclePresenter.vehicles = Vehicles(vehicles)

                // keep the current selection when the list has no main vehicle
                vehicles.mainVehicle?.let {
                    selectedVehicle = it
                }

                view.showVehicleSelection(selectedVehicle, this@VehiclePresenter.vehicles)
                view.hideProgress2()
            }
            // On failure only the progress is hidden, and vehicles stays as it was.
            val errorCallBack: (Throwable) -> Unit = { _ ->
                view.hideProgress2()
            }

            repository.disposables.add(
                createRetrofit().create(VehicleService::class.java).getVehicles()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ successCallback(it.vehicleList) }, errorCallBack)
            )

        }
    }

    /**
     * Disposing first keeps late callbacks from reaching a view that is going away.
     */
    override fun detachView() {
        repository.disposables.clear()
        super.detachView()
    }

    override fun refreshVehicles() = ifViewAttached { view ->
        view.showVehicles(selectedVehicle, vehicles)
    }

    /**
     * Kept across reloads; replaced only by selectVehicle or by a list that has a main vehicle.
     */
    private var selectedVehicle: Vehicle? = null

    override fun selectVehicle(vehicle: Vehicle) = ifViewAttached { view ->
        selectedVehicle = vehicle
        view.showVehicleSelection(selectedVehicle, vehicles)
    }
}
