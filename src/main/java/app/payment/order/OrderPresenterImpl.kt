/*
 * Runs the order payment and the follow-up location report for the order screen. payOrder sends
 * the payment request on the io scheduler and handles the result on the main thread. On success it
 * reports the last known position and then shows the result. On error it picks one of three view
 * methods by exception type and code. The position comes from an event bus subscription that
 * startLocationUpdates opens and stopLocationUpdates closes. Both network calls are held in the
 * repositories' disposables, which detachView clears.
 */
package app.payment.order

import android.location.Location
import app.analytics.DispenserLoader
import app.analytics.ProfileApi
import app.api.createRetrofit
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import by.st.dp.beans.common.DpException
import by.st.dp.beans.profile.UserLocationInfo
import by.st.dp.network.services.PaymentService
import by.st.dp.network.services.ProfileService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class OrderPresenterImpl : MvpBasePresenter<OrderView>(), OrderPresenter {

    /**
     * The event bus object that delivers locations; its subscriptions are keyed by this presenter.
     */
    private val locationProvider: EventBus by lazy {
        EventBusImpl
    }

    private val profileRepository: ProfileApi by lazy {
        ProfileApi()
    }

    private val paymentRepository: DispenserLoader by lazy {
        DispenserLoader()
    }

    /**
     * The most recent location from the bus. It stays null until the first event; in that case the
     * report carries null latitude and longitude.
     */
    private var userLocation: Location? = null

    override fun payOrder() {
        // Nothing happens when no view is attached; the captured view is used in every callback
        // below.
        ifViewAttached { view ->
            view.showProgress()
            // Held here so detachView can drop the request together with the view.
            paymentRepository.disposables.add(
                createRetrofit().create(PaymentService::class.java).makePayment()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({ paymentResultResponse ->
                        val userInfo = UserLocationInfo(
                            "makePayment", userLocation?.latitude, userLocation?.longitude
                        )
                        // The result is shown only after the location report finishes, whether it succeeded or failed
                        val showResult = {
                            view.hideProgress()
                            view.showPaymentResult(paymentResultResponse)
                        }
                        // Kept in the profile repository's container, which detachView also
                        // clears.
                        profileRepository.disposables.add(
                            createRetrofit().create(ProfileService::class.java)
                                .setUserLocationInfo(userInfo)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({ showResult() }, { showResult() })
                        )
                    }, { error ->
                        view.hideProgress()
                        // Only these two codes get the dedicated result screen. Every other
                        // DpException but SESSION_INVALID is a refusal (fail screen); other errors go to showError2.
                        if (error is DpException
                            &&
                            (
                                    error.code == "RECURRING_ERROR" ||
                                            error.code == "MAKE_PAYMENT_REFUELING_ERROR"
                                    )) {
                            view.showDpException(error)
                        } else if (error is DpException && error.code != "SESSION_INVALID") {
                            view.showPaymentFail(error.description)
                        } else {
                            view.showError2(error)
                        }
                    })
            )
        }
    }

    override fun startLocationUpdates() {
        // Each location event overwrites userLocation, so only the newest position is sent after a
        // payment.
        locationProvider.subscribe2(this, 2) { location: Location ->
            userLocation = location
        }
    }

    override fun stopLocationUpdates() {
        locationProvider.unsubscribe(this)
    }

    /**
     * The view reads the order from its own arguments, so the presenter only triggers the
     * rendering.
     */
    override fun loadOrderInfo() {
        ifViewAttached { view ->
            view.showOrderInfo()
        }
    }

    /**
     * Clears both containers before the base detach, so the payment and location requests added in
     * payOrder are released along with the view.
     */
    override fun detachView() {
        profileRepository.disposables.clear()
        paymentRepository.disposables.clear()
        super.detachView()
    }
}
