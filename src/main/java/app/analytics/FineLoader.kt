/*
 * Builds a list of vehicle fines from two chained server calls: first the vehicle list, then the
 * fines for all of those vehicle ids. Each fine is joined to its vehicle by id. The network work
 * runs on an IO thread, and the result or error reaches the caller on the Android main thread.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.fine.GetFinesRequest
import by.st.dp.beans.fine.VehicleFine
import by.st.dp.network.services.FineService
import by.st.dp.network.services.VehicleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FineLoader {

    val disposables = CompositeDisposable()
    // Asks the server for the fines of the user's vehicles; each fine is shown with its vehicle's
    // name and plate. A failure of either request goes to errorCallback.
    fun loadFines(successCallback: (List<VehicleFine>) -> Unit, errorCallback: (Throwable) -> Unit) {
        // flatMap makes the fines request wait for the vehicle list, because that request needs
        // every vehicle id.
        disposables.add(createRetrofit().create(VehicleService::class.java).getVehicles()
            .flatMap { vehicles ->
                createRetrofit().create(FineService::class.java)
                    .getFines(GetFinesRequest(vehicles.vehicleList.map { it.id }))
                    .map { fines ->
                        fines.fineList.map { fine ->
                            val vehicle = vehicles.vehicleList.firstOrNull { it.id == fine.vehicleId }
                            // If no vehicle id matches, name and plate become empty strings. If
                            // ids are duplicated, the first vehicle listed wins.
                            VehicleFine(fine.vehicleId,
                                vehicle?.name ?: "",
                                vehicle?.plateNumber ?: "",
                                fine.date,
                                fine.number,
                                fine.totalAmount,
                                fine.paymentStatus)
                        }
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ successCallback(it) }, { errorCallback(it) }))
    }
}
