package coffee.calculation

import app.analytics.DisposableHolder2
import app.api.ApiClient
import app.receipt.listener.ReceiptListener
import by.st.dp.beans.common.DpException
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.network.services.CoffeeService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import j.g.a.c.b

class CoffeeCalculationPresenter : b<ReceiptListener>(), CoffeeCalculationContract {

    private val interactor: DisposableHolder2 by lazy { DisposableHolder2() }

    override fun cancelPayment(checkNo: String) {
        // When q1() returns null, no progress is shown and no cancel request is sent.
        q1()?.also { view ->
            view.showProgress()
            val onCancelSuccess: (Any?) -> Unit = {
                view.hideProgress()
                view.onCancelled()
            }
            val onCancelFail: (Throwable) -> Unit = {
                view.hideProgress()
                view.onFailure(it)
            }
            interactor.disposables.add(ApiClient.createRetrofit().create(CoffeeService::class.java)
                    .cancelBasket(checkNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onCancelSuccess(it) }, { onCancelFail(it) }))
        }
    }
    override fun forcePayment(checkNo: String, aliasToken: String) = r1 {

        q1().showProgress()

        val onSuccess: (GoodReceipt) -> Unit = {
            q1().hideProgress()
            q1().onReceiptReady(it)
        }
        // Only a DpException coded "RECURRING_ERROR" goes to onDpException; every other error,
        // including network ones, goes to onFailure.
        val onFailure: (Throwable) -> Unit = {
            q1().hideProgress()
            if (it is DpException && it.code == "RECURRING_ERROR") q1().onDpException(it) else q1().onFailure(it)
        }

        // The request runs on the io scheduler and results come back on the main thread, where the
        // view callbacks run; the subscription is held in interactor.disposables.
        interactor.disposables.add(ApiClient.createRetrofit().create(CoffeeService::class.java)
                .forceBasketPayment(checkNo, aliasToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onFailure(it) }))
    }
    override fun release() {
    }
}
