/*
 * Holds the means of payment and the current choice for the coffee screen, and runs the payment
 * request. setMeansOfPayment must run before openMeanOfPaymentSelection, which reads the lateinit
 * list, and a choice must exist before payForGoods. The payment runs on the io scheduler, and
 * results return on the main thread to the success and error listeners. The subscription is kept
 * until destroy clears it.
 */
package coffee.list

import app.analytics.DisposableHolder
import app.api.createRetrofit
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.mainMeanOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.goods.coffee.GoodsListRequest
import by.st.dp.network.services.CoffeeService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class CoffeePresenter : MvpBasePresenter<CoffeeListView>(), CoffeePresenterContract {

    /**
     * The choice is stored even when no view is attached; only the display is skipped.
     */
    override fun onMeanOfPaymentSelected(meanOfPayment: MeanOfPayment) {
        this.meanOfPayment = meanOfPayment
        ifViewAttached { getView().showMeanOfPayment(meanOfPayment) }
    }

    override fun payForGoods(stationId: Int, coffeeItems: List<GoodsItem>) {
        ifViewAttached { view ->
            view.showProgress3()
            // Requires a chosen mean of payment, whose alias token is sent with the request.
            val aliasToken = meanOfPayment!!.aliasToken
            repository.disposables.add(createRetrofit().create(CoffeeService::class.java)
                    .makeCoffeePayment(stationId, GoodsListRequest(coffeeItems), aliasToken)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ReceiptSuccessListener(this, view), ReceiptErrorListener(view)))
        }
    }

    override fun destroy() {
        repository.disposables.clear()
        super.destroy()
    }

    override fun openMeanOfPaymentSelection() {
        ifViewAttached { getView().openMeanOfPaymentSelection(meanOfPayment, meansOfPayment) }
    }

    override fun setMeansOfPayment(meansOfPayment: MeansOfPayment) {
        this.meansOfPayment = meansOfPayment
        // The default is the list's main entry; when that is null, the view shows unselected if
        // the list has entries, and empty otherwise.
        meanOfPayment = meansOfPayment.mainMeanOfPayment
        // Only updates the screen while a view is attached
        getView()?.run {
            meanOfPayment?.run { getView().showMeanOfPayment(this) } ?: if (this@CoffeePresenter.meansOfPayment.isNotEmpty) {
                getView().showMeanOfPaymentUnselected()
            } else {
                getView().showMeanOfPaymentEmpty()
            }
        }
    }

    private val repository: DisposableHolder by lazy(PaymentRepositoryFactory)

    internal lateinit var meansOfPayment: MeansOfPayment

    internal var meanOfPayment: MeanOfPayment? = null
}
