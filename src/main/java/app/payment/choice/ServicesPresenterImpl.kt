/*
 * Loads the station list for choosing a payment target, keeps it sorted by the user's distance,
 * and starts the station and cafe steps. Loading is indirect. loadServices posts Loading, then
 * Success or Error, under key 1 on the event bus. The key 1 subscription made in
 * startLocationUpdates turns each one into a view action. Key 2 carries location fixes, which are
 * stored and trigger a re-sort of the stored list. Collaborators are built lazily through small
 * factory objects.
 */
package app.payment.choice

import android.location.Location
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.Services
import by.st.dp.beans.service.station.Station
import app.analytics.StationLoader
import app.analytics.CafeDataLoader
import app.analytics.GeoRepository
import app.api.ApiResult
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import io.reactivex.disposables.Disposable

class ServicesPresenterImpl : MvpBasePresenter<ServicesView>(), ServicesPresenter {

    /**
     * The last loaded list, written by ServicesLoadedCallback. While it is null, location fixes
     * show nothing.
     */
    internal var services: List<Service>? = null
    /**
     * Latest fix from key 2. While it is null, sortByDistance returns the list as given.
     */
    internal var userLocation: Location? = null
    private var locationSubscription: Disposable? = null

    private object LocationManagerFactory : (() -> EventBus) {
        override fun invoke(): EventBus = EventBusImpl
    }

    /**
     * The factory returns the EventBusImpl object itself, so every presenter talks to the same
     * bus.
     */
    val locationManager by lazy(LocationManagerFactory)

    private object StateHolderFactory : (() -> StationLoader) {
        override fun invoke() = StationLoader()
    }

    private val stateHolder by lazy(StateHolderFactory)

    private object ServicesRepositoryFactory : (() -> CafeDataLoader) {
        override fun invoke() = CafeDataLoader()
    }

    /**
     * Not private because PaymentServicesCallback loads cafe and loyalty data through it.
     */
    val servicesRepository by lazy(ServicesRepositoryFactory)

    private object GeoRepositoryFactory : (() -> GeoRepository) {
        override fun invoke() = GeoRepository()
    }

    // проставляет расстояние до пользователя и сортирует по нему, если положение известно
    internal fun sortByDistance(services: List<Service>): List<Service> =
            userLocation?.let { userLocation ->
                services.forEach {
                    // Location.distanceTo gives meters. This writes into each Service in place, so
                    // the caller's list also gets the new distances.
                    it.distance = userLocation.distanceTo(it.location)
                }
                // sortedWith returns a new list. For example, services at 1200 m and 300 m come
                // back as 300, 1200, while the stored list keeps its load order.
                services.sortedWith(ServiceDistanceComparator())
            } ?: services


    private val geoRepository by lazy(GeoRepositoryFactory)

    /**
     * Inner so it can use geoRepository. The presenter getter hands the outer instance to
     * StationSelectedCallback.
     */
    internal inner class SelectStationAction(val station: Station) : ViewAction<ServicesView> {

        val presenter: ServicesPresenterImpl get() = this@ServicesPresenterImpl

        override fun run(view: ServicesView) {
            view.showProgress3()
            geoRepository.getStations (
                    successCallback = StationSelectedCallback(this, view),
                    errorCallback = StationSelectedErrorCallback(view)
            )
        }
    }

    override fun startLocationUpdates() {
        // Key 1 carries station list results. Each one reaches the view only if a view is attached
        // at that moment.
        locationSubscription = locationManager.subscribeWithCallbacks(
                lifecycle = this,
                key = 1,
                onLoading = {
                    ifViewAttached(ShowLoadingAction)
                },
                onSuccess = { services: Services ->
                    ifViewAttached(ServicesLoadedCallback(this, services))
                },
                onError = { ex: Throwable ->
                    ifViewAttached(ServicesErrorCallback(ex))
                }
        )

        // Key 2 delivers Location values from the same bus.
        locationManager.subscribe2(
                lifecycle = this,
                key = 2
        ) { location: Location ->
            this.userLocation = location
            // Each new fix re-sorts and re-shows the already loaded list.
            ifViewAttached(ServicesRefreshCallback(this))
        }
    }

    override fun stopLocationUpdates() {
        // Uses the same presenter that was passed as lifecycle when subscribing.
        locationManager.unsubscribe(this)
        stateHolder.disposables.clear()
    }

    override fun loadServices() {
        // Direct call on the current view; skipped when no view is attached.
        view?.hideLoading()

        // Loading is posted before the request, so subscribers see showLoading before the result.
        locationManager.post(1, ApiResult.Loading<Services>())

        // Both outcomes are re-posted under key 1 instead of touching the view, so they reach it
        // through the startLocationUpdates subscription.
        stateHolder.loadStations(
                successCallback = {services ->
                    locationManager.post(1, ApiResult.Success(services))
                }, errorCallback = { ex ->
            locationManager.post(1, ApiResult.Error<Services>(ex))
        })
    }

    override fun selectStation(station: Station) {
        // Runs only with a view attached; otherwise the selection is dropped.
        ifViewAttached(SelectStationAction(station))
    }

    /** The presenter and the service a payment is being started for. */
    class PaymentScope(val presenter: ServicesPresenterImpl, val service: Station)

    /** Runs the payment step on the view when one is attached. */
    internal fun startPayment(action: ViewAction<ServicesView>) {
        ifViewAttached(action)
    }
}
