/*
 * Sends a vehicle edit through VehicleService on an IO thread and reports back on the Android main
 * thread. The server answers with a Vehicles wrapper, which VehicleListConsumer unwraps so the
 * caller receives only the vehicle list. Errors are forwarded unchanged.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.vehicle.EditVehicleBody
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.network.services.VehicleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class VehicleEditor {

    /**
     * The owner must dispose or clear this to cancel a pending edit and its callbacks.
     */
    val disposables = CompositeDisposable()

    fun editVehicle(vehicleId: String, editVehicleBody: EditVehicleBody, successCallback: (List<Vehicle>) -> Unit, errorCallBack: (Throwable) -> Unit) {
        disposables.add(
            createRetrofit()
            .create(VehicleService::class.java)
            .editVehicle(vehicleId, editVehicleBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VehicleListConsumer(successCallback), VehicleEditErrorConsumer(errorCallBack)))
    }

    class VehicleListConsumer(val callback: (List<Vehicle>) -> Unit) : Consumer<Vehicles> {
        override fun accept(t: Vehicles) {
            // Passes on just vehicleList from the response wrapper.
            callback(t.vehicleList)
        }
    }

    class VehicleEditErrorConsumer(val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }
}
