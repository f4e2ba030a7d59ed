/*
 * Sends cancel and forced-payment requests for a coffee check through a CoffeeService built by
 * createRetrofit. Each request runs on the io scheduler and its result is delivered on the main
 * thread to the ReceiptListener view. Progress is shown before each request and hidden on both
 * success and failure. Every subscription is added to one DisposableHolder2, and its disposables
 * are cleared in destroy.
 */
package coffee.calculation

import app.analytics.DisposableHolder2
import app.api.createRetrofit
import app.receipt.listener.ReceiptListener
import by.st.dp.beans.common.DpException
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.network.services.CoffeeService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class CoffeeCalculationPresenter : MvpBasePresenter<ReceiptListener>(), CoffeeCalculationContract {

    private val interactor: DisposableHolder2 by lazy { DisposableHolder2() }

    /**
     * The view is captured when the call is made, and both callbacks use that reference without
     * checking again whether it is still attached.
     */
    override fun cancelPayment(checkNo: String) {
        // When getView() returns null, no progress is shown and no cancel request is sent.
        getView()?.also { view ->
            view.showProgress3()
            val onCancelSuccess: (Any?) -> Unit = {
                view.hideProgress3()
                view.onCancelled()
            }
            val onCancelFail: (Throwable) -> Unit = {
                view.hideProgress3()
                view.onFailure(it)
            }
            interactor.disposables.add(createRetrofit().create(CoffeeService::class.java)
                    .cancelBasket(checkNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onCancelSuccess(it) }, { onCancelFail(it) }))
        }
    }
    /**
     * Nothing is sent unless a view is attached. The callbacks check ifViewAttached again, so a
     * response that arrives after detaching is ignored.
     */
    override fun forcePayment(checkNo: String, aliasToken: String) = ifViewAttached {

        getView().showProgress3()

        val onSuccess: (GoodReceipt) -> Unit = { receipt ->
            ifViewAttached { view ->
                view.hideProgress3()
                view.onReceiptReady(receipt)
            }
        }
        val onFailure: (Throwable) -> Unit = { error ->
            ifViewAttached { view ->
                view.hideProgress3()
                // Only a DpException with code "RECURRING_ERROR" goes to onDpException; every
                // other error, DpException or not, goes to onFailure.
                if (error is DpException && error.code == "RECURRING_ERROR") view.onDpException(error) else view.onFailure(error)
            }
        }

        interactor.disposables.add(createRetrofit().create(CoffeeService::class.java)
                .forceBasketPayment(checkNo, aliasToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onFailure(it) }))
    }
    override fun release() {
    }

    override fun destroy() {
        // Clearing the subscriptions before super.destroy drops responses still in flight, so no
        // callback reaches a destroyed view.
        interactor.disposables.clear()
        super.destroy()
    }
}
