/*
 * Presenter for the station map. subscribe registers two event-bus listeners whose results arrive
 * as view actions: services are stored and shown, and location fixes drive the nearest-station
 * lookup. selectStation loads the profile, checks the means of payment and the distance, then
 * starts PaymentAction. View changes go through ifViewAttached, so they run only while a view is
 * attached. unsubscribe removes this presenter from the bus, the same key subscribe registered it
 * under.
 */
package app.stationmap

import android.location.Location
import app.analytics.CafeDataLoader
import app.analytics.DisposableHolder
import app.analytics.ProfileApi
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.Services
import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class StationPresenterImpl : MvpBasePresenter<StationView>(), StationPresenter {

    /**
     * Each holder is a Kotlin lazy, so its object is created on the first .value access.
     */
    val stationServiceHolder = lazy { EventBusImpl }
    val stationService: EventBus
        get() = stationServiceHolder.value

    val sessionHolder = lazy { DisposableHolder() }
    val paymentHolder = lazy { CafeDataLoader() }
    val purchaseHolder = lazy { ProfileApi() }

    /**
     * Written by NearestStationAction; it stays null until the first fix, which is how that action
     * detects the first one.
     */
    var lastLocation: Location? = null
    /**
     * Filled by ServicesLoadedAction; while it is null, the nearest-station lookup is skipped.
     */
    var services: List<Service>? = null

    override fun selectStation(station: Station) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<StationView> {

            override fun run(view: StationView) {
                view.showProgress3()
                purchaseHolder.value.loadProfile({
                    // With no means of payment, the dialog's callback asks the view to reload.
                    if (it.meansOfPayment.isEmpty) {
                        view.hideProgress3()
                        view.showDialog {
                            view.reload()
                        }
                    } else {
                        // Farther than 500 m from the station the user has to confirm first
                        val distance = lastLocation?.distanceTo(station.location)
                        // A null distance (no fix yet) skips confirmation; for example, 750 m asks
                        // first and 400 m goes straight to payment.
                        if (distance != null && distance > 500.0f) {
                            view.hideProgress3()
                            view.confirmDistance(distance) {
                                // Re-checked through ifViewAttached because the user may confirm
                                // after the view has detached.
                                ifViewAttached(PaymentAction(this@StationPresenterImpl, station.id, it.meansOfPayment))
                            }
                        } else {
                            view.hideProgress3()
                            ifViewAttached(PaymentAction(this@StationPresenterImpl, station.id, it.meansOfPayment))
                        }
                    }
                }, {
                    view.hideProgress3()
                    view.showError2(it)
                })
            }

        })
    }

    override fun showProgress() {
        ifViewAttached(ShowProgressAction)
    }

    override fun hideProgress() {
        ifViewAttached(HideProgressAction)
    }

    override fun detachView() {
        sessionHolder.value.disposables.clear()
        super.detachView()
    }

    override fun subscribe() {
        stationService.subscribeWithCallbacks<Services>(this,
                1,
                { ifViewAttached(RefreshAction) },
                { services -> ifViewAttached(ServicesLoadedAction(this, services)) },
                { throwable -> ifViewAttached(ErrorAction(throwable)) })
        stationService.subscribe2<Location>(this, 2) { location ->
            ifViewAttached(NearestStationAction(this, location))
        }
    }

    override fun unsubscribe() {
        stationService.unsubscribe(this)
    }

    override fun getLocation(): Location? {
        return lastLocation
    }

    override fun reportLocation() {
        ifViewAttached(object : MvpBasePresenter.ViewAction<StationView> {
            override fun run(view: StationView) {
                view.showLocation(lastLocation)
            }
        })
    }

}
