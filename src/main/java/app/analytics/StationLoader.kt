/*
 * Requests the station service list once per loadStations call, running the request on the io
 * scheduler and delivering the Services result or the error on the Android main thread. Two nested
 * consumers cast the emitted value and hand it to the matching callback. Each subscription is
 * added to disposables, so all pending requests can be disposed together.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.service.Services
import by.st.dp.beans.service.station.StationListRequest
import by.st.dp.network.services.StationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class StationLoader {

    val disposables = CompositeDisposable()

    internal class StationsSuccessHandler<T>(val callback: (Services) -> Unit): Consumer<T> {
        override fun accept(value: T) {
            val services = value as Services
            callback(services)
        }
    }
    internal class StationsErrorHandler<T>(val callback: (Throwable) -> Unit): Consumer<T> {
        override fun accept(value: T) {
            val e = value as Throwable
            callback(e)
        }
    }
    fun loadStations(successCallback: (Services) -> Unit, errorCallback: (Throwable) -> Unit) {
        // The request is always built with all three values set to 0.0.
        disposables.add(createRetrofit().create(StationService::class.java).getServices(StationListRequest(0.0, 0.0, 0.0)).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
            .subscribe(StationsSuccessHandler(successCallback), StationsErrorHandler(errorCallback)))
    }
}
