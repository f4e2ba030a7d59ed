/*
 * Unbinds the presenter's card by showing unbinding progress and calling
 * CardService.unbindMeanOfPayment with zentaDor's aliasToken. The request runs on the IO scheduler
 * and its result is delivered on the main thread. Success goes to UnbindSuccessHandler and errors
 * go to UnbindErrorHandler, each wrapped in its forwarder. The subscription is added to the
 * service's disposables, so it is disposed along with them. The view is public so both handlers
 * can reach it.
 */
package app.ui.editfuelcard

import app.analytics.CardBinder
import app.analytics.MeansOfPaymentForwarder
import app.analytics.ServiceErrorForwarder
import app.api.createRetrofit
import by.st.dp.network.services.CardService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UnbindAction(
    private val parentScope: ZentaDorPresenter,
    val view: EditPaymentCardView
) : () -> Unit {
    override fun invoke() {
        view.showUnbindingProgress()
        val p = parentScope
        val binder: CardBinder = p.service
        val token = p.zentaDor.aliasToken
        val successCallback = UnbindSuccessHandler(this)
        val errorCallback = UnbindErrorHandler(this)
        binder.disposables.add(
            createRetrofit().create(CardService::class.java)
                .unbindMeanOfPayment(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MeansOfPaymentForwarder(successCallback),
                    ServiceErrorForwarder(errorCallback)
                )
        )
    }
}
