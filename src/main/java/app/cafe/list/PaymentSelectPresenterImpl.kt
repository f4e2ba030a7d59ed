/*
 * Drives the payment screen. Once payment means load, it asks for the card's loyalty bonus and
 * shows the main mean, the list or an empty state; after that it swaps the chosen mean and sends
 * orders. mainMeanOfPayment is the shared state: it is set from the loaded means, replaced by
 * selectMeanOfPayment, and read by showPaymentOptions and createOrder2. Bonus and order requests
 * report back through handler objects that hide progress and update the view.
 * onMeansOfPaymentLoaded must run before showPaymentOptions, because meansOfPayment is lateinit.
 */
package app.cafe.list

import app.analytics.CafeDataLoader
import app.analytics.DispenserLoader
import app.api.createRetrofit
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.mainMeanOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.goods.coffee.GoodsListRequest
import by.st.dp.network.services.CafeService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentSelectPresenterImpl(private val cardId: Int) : MvpBasePresenter<PaymentSelectView>(), PaymentSelectPresenter {

    /**
     * Both loaders are created lazily on first use; detachView touches both, so it creates them
     * even if no request ran.
     */
    val orderService by lazy { CafeDataLoader() }
    val bonusService by lazy { DispenserLoader() }
    /**
     * Null until onMeansOfPaymentLoaded sets it, and stays null if the loaded means have no main
     * one.
     */
    var mainMeanOfPayment: MeanOfPayment? = null
    lateinit var meansOfPayment: MeansOfPayment

    /**
     * Clears both loaders' disposables before the base class detaches the view, so the order
     * subscriptions added in createOrder2 go with it.
     */
    override fun detachView() {
        bonusService.disposables.clear()
        orderService.disposables.clear()
        super.detachView()
    }

    override fun showPaymentOptions() {
        ifViewAttached(object : MvpBasePresenter.ViewAction<PaymentSelectView> {
            override fun run(it: PaymentSelectView) = getView().showPaymentSelection(mainMeanOfPayment,
                    meansOfPayment)
        })
    }

    override fun onMeansOfPaymentLoaded(meansOfPayment: MeansOfPayment) {
        this.meansOfPayment = meansOfPayment

        mainMeanOfPayment = meansOfPayment.mainMeanOfPayment

        // getView() gives the attached view, or null
        val pv = getView()
        // The bonus request starts only while a view is attached, because both handlers hold that
        // view.
        if (pv != null) {
            pv.showBonusProgress()

            bonusService.loadLoyaltyBonus(cardId,
                    BonusResponseHandler(pv),
                    BonusErrorHandler(pv))
        }

        // A main mean wins; without one, a non-empty set (for example two cards and no main) shows
        // the list, and an empty set shows the no-means state.
        val pv2 = getView()
        if (pv2 != null) {
            if (mainMeanOfPayment != null) {
                getView().showMainMeanOfPayment(mainMeanOfPayment!!)
            } else {
                if (meansOfPayment.isNotEmpty) {
                    getView().showPaymentList()
                } else {
                    getView().showNoPaymentMeans()
                }
            }
        }
    }

    /**
     * The cardId parameter, not the constructor's, goes into the request. mainMeanOfPayment must
     * be set or the !! throws; its alias token is sent and the mean is captured for the receipt.
     */
    override fun createOrder2(cardId: Int, coffeeItems: List<GoodsItem>, orderDate: String,
                              bonusPoints: Int) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<PaymentSelectView> {
            override fun run(it: PaymentSelectView) {
                val pv2 = it
                pv2.showProgress3()
                val aliasToken = mainMeanOfPayment!!.aliasToken
                val successHandler = OrderSuccessHandler(mainMeanOfPayment!!, pv2)
                val errorHandler = OrderErrorHandler(pv2)
                // The request runs on the IO scheduler and both handlers run on the main thread;
                // the subscription is kept so detachView can clear it.
                orderService.disposables.add(createRetrofit().create(CafeService::class.java)
                        .createOrder(cardId, GoodsListRequest(coffeeItems), aliasToken, orderDate, bonusPoints)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ successHandler(it) }, { errorHandler(it) }))
            }
        })
    }

    override fun selectMeanOfPayment(meanOfPayment: MeanOfPayment) {
        // An order already sent keeps the mean it was sent with.
        mainMeanOfPayment = meanOfPayment

        // The selection is stored even when no view is attached; only the display is skipped.
        ifViewAttached(object : MvpBasePresenter.ViewAction<PaymentSelectView> {
            override fun run(it: PaymentSelectView) {
                getView().showMainMeanOfPayment(meanOfPayment)
            }
        })
    }
}
