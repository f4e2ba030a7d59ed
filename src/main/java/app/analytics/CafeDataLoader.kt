/*
 * Fetches cafe data through CafeService on an IO thread and hands the results to caller lambdas on
 * the Android main thread. loadLoyaltyAndGoods runs the loyalty-bonus and goods requests together
 * and joins them with LoyaltyGoodsZipper, while loadCafeReceipt fetches one receipt by its check
 * number. Every subscription goes into the shared disposables container. The nested consumers only
 * forward a value or an error to the lambda they wrap.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.network.services.CafeService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class CafeDataLoader {

    /**
     * Holds every pending request started here. Nothing in this class disposes it, so the owner
     * must clear or dispose it to cancel requests and stop late callbacks.
     */
    val disposables = CompositeDisposable()

    fun loadLoyaltyAndGoods(oper: Int, success: (CafeGoodsResponse, LoyaltyCardBonusResponse?) -> Unit, error: (Throwable) -> Unit) {
        // zip emits once, and only after both requests succeed. If either fails, error receives
        // that throwable and success is not called. The second callback argument is typed
        // nullable, but zip only emits non-null pairs.
        disposables.add(Single
            .zip(createRetrofit().create(CafeService::class.java).getLoyalCardBonus(oper),
                createRetrofit().create(CafeService::class.java).getGoodsList(oper),
                LoyaltyGoodsZipper
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CafeDataSuccessConsumer(success), CafeDataErrorConsumer(error))
        )
    }

    fun loadCafeReceipt(checkNo: String, success: (GoodReceipt) -> Unit, error: (Throwable) -> Unit) {
        disposables.add(createRetrofit().create(CafeService::class.java)
            .getCafeReceipt(checkNo)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CafeReceiptSuccessConsumer(success), CafeReceiptErrorConsumer(error)))
    }

    object LoyaltyGoodsZipper : BiFunction<LoyaltyCardBonusResponse, CafeGoodsResponse, Pair<CafeGoodsResponse, LoyaltyCardBonusResponse>> {
        override fun apply(
            loyalCard: LoyaltyCardBonusResponse,
            goods: CafeGoodsResponse
        ): Pair<CafeGoodsResponse, LoyaltyCardBonusResponse> {
            // zip passes loyalty first and goods second, but the success callback expects goods
            // first, so the order is swapped here.
            return Pair(goods, loyalCard)
        }

    }

    class CafeDataSuccessConsumer(private val callback: (CafeGoodsResponse, LoyaltyCardBonusResponse?) -> Unit) : Consumer<Pair<CafeGoodsResponse, LoyaltyCardBonusResponse?>> {
        override fun accept(t: Pair<CafeGoodsResponse, LoyaltyCardBonusResponse?>) {
            callback(t.first, t.second)
        }
    }

    class CafeDataErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }

    class CafeReceiptSuccessConsumer(private val callback: (GoodReceipt) -> Unit) : Consumer<GoodReceipt> {
        override fun accept(t: GoodReceipt) {
            callback(t)
        }
    }

    class CafeReceiptErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }
}
