package app.cafe.list

import app.analytics.CafeDataLoader
import app.analytics.DispenserLoader
import app.api.ApiClient
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.getMainMeanOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.goods.coffee.GoodsListRequest
import by.st.dp.network.services.CafeService
import j.g.a.c.b

/**
 * Payment step for one loyalty card; cardId here is used only for the bonus lookup, while orders
 * use the cardId passed to createOrder2.
 */
class PaymentSelectPresenterImpl(private val cardId: Int) : b<PaymentSelectView>(), PaymentSelectPresenter {

    val orderService by lazy { CafeDataLoader() }
    val bonusService by lazy { DispenserLoader() }
    var mainMeanOfPayment: MeanOfPayment? = null
    /**
     * lateinit: showPaymentOptions throws UninitializedPropertyAccessException if it runs before
     * onMeansOfPaymentLoaded has set this.
     */
    lateinit var meansOfPayment: MeansOfPayment

    override fun X() {
        bonusService.disposables.d()
        orderService.disposables.dispose()
        super.X()
    }

    override fun showPaymentOptions() {
        r1(object : b.a<PaymentSelectView> {
            override fun a(it: PaymentSelectView) = q1().showPaymentSelection(mainMeanOfPayment,
                    meansOfPayment)
        })
    }

    override fun onMeansOfPaymentLoaded(meansOfPayment: MeansOfPayment) {
        this.meansOfPayment = meansOfPayment

        // Recomputed on every load, so a fresh list replaces any earlier choice from
        // selectMeanOfPayment.
        mainMeanOfPayment = getMainMeanOfPayment(meansOfPayment)

        // a_4 holds the weak reference to the attached view
        val pv = a_4?.get()
        // The bonus request starts only while a view is attached, and its handlers hold that view
        // instance.
        if (pv != null) {
            pv.showBonusProgress()

            bonusService.loadLoyaltyBonus(cardId,
                    BonusResponseHandler(pv),
                    BonusErrorHandler(pv))
        }

        val pv2 = a_4?.get()
        if (pv2 != null) {
            // A main mean is shown directly; otherwise a non-empty list asks for a choice, and an
            // empty one shows that none exist.
            if (mainMeanOfPayment != null) {
                q1().showMainMeanOfPayment(mainMeanOfPayment!!)
            } else {
                if (meansOfPayment.isNotEmpty()) {
                    q1().showPaymentList()
                } else {
                    q1().showNoPaymentMeans()
                }
            }
        }
    }

    /**
     * mainMeanOfPayment must be set before this runs, because its aliasToken is sent with the
     * order.
     */
    override fun createOrder2(cardId: Int, coffeeItems: List<GoodsItem>, orderDate: String,
                              bonusPoints: Int) {
        val outer = this
        r1(object : b.a<PaymentSelectView> {
            override fun a(it: PaymentSelectView) {
                val pv2 = it
                pv2.showProgress3()
                val aliasToken = mainMeanOfPayment!!.aliasToken
                val successHandler = OrderSuccessHandler(outer, pv2)
                val errorHandler = OrderErrorHandler(pv2)
                // The subscription is kept in orderService.disposables, which X() disposes.
                orderService.disposables.c(ApiClient.retrofit().create(CafeService::class.java)
                        .createOrder(cardId, GoodsListRequest(coffeeItems), aliasToken, orderDate, bonusPoints)
                        .g(o0.b.d0.a.b)
                        .d(o0.b.x.a.a.a())
                        .e({ successHandler(it) }, { errorHandler(it) }))
            }
        })
    }

    override fun selectMeanOfPayment(meanOfPayment: MeanOfPayment) {
        // OrderSuccessHandler reads this field when the order succeeds, so changing it while an
        // order is pending changes the mean shown on the receipt.
        mainMeanOfPayment = meanOfPayment

        r1(object : b.a<PaymentSelectView> {
            override fun a(it: PaymentSelectView) {
                q1().showMainMeanOfPayment(meanOfPayment)
            }
        })
    }
}
