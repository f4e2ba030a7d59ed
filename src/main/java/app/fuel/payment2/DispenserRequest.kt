/*
 * View action that asks the server for dispenser data and sends the answer back through the
 * presenter. It takes the main vehicle id and the main payment alias token from the profile, puts
 * them in a DispenserBody with the three dispenser numbers, and sends the request on the io
 * scheduler with results on the main thread. Success hands the response to a
 * DispenserPaymentAction; failure shows an error with two retry choices, each built on a
 * DispenserLoadErrorHandler for this same action.
 */
package app.fuel.payment2

import app.api.createRetrofit
import unnamed.FullProfileLambda
import by.st.dp.beans.profile.FullProfile
import by.st.dp.beans.vehicle.mainVehicle
import by.st.dp.network.services.PaymentService

class DispenserRequest<in V>(
        @JvmField val presenter: PaymentPresenter,
        @JvmField val profile: FullProfile,
        @JvmField val nodeGasStationNumber: Int,
        @JvmField val azsCode: Int,
        @JvmField val dispenserNumber: Int) : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction<PaymentView> {

    override fun run(view: PaymentView) {
        view.showPaymentForm()

        // mainVehicle is nullable, so a profile without one sends a null vehicleId.
        val vehicleId = profile.vehicles.mainVehicle?.id
        val aliasToken = profile.meansOfPayment.mainAliasToken
        val loader = presenter.paymentService
        val service = createRetrofit().create(PaymentService::class.java)
        loader.disposables.add(
                service.getDispenserBtQr(
                        DispenserBody(aliasToken, nodeGasStationNumber, azsCode, dispenserNumber, vehicleId))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ presenter.execute(DispenserPaymentAction(presenter, it, profile)) },
                                { view.hideLoading(); view.showLoading(); view.showErrorWithRetry(it,
                                        { FullProfileLambda(0, DispenserLoadErrorHandler(view, this)).invoke() },
                                        { FullProfileLambda(1, DispenserLoadErrorHandler(view, this)).invoke() }) }))
    }
}
