/*
 * Loads dispenser data through PaymentService and loyalty bonus data through CafeService. Each
 * request runs on an IO thread and calls the given lambdas on the Android main thread. The two
 * loads are independent and may run in any order. Each subscription is kept in the shared
 * disposables container so the owner can cancel them together, and the nested consumers only
 * forward a value or an error to the wrapped lambda.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.network.services.CafeService
import by.st.dp.network.services.PaymentService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DispenserLoader {

    val disposables = CompositeDisposable()

    fun loadDispenser(
        oper: Int,
        pump: Int,
        tank: String?, fuelBalance: String?,
        successCallback: (Dispenser) -> Unit, errorCallback: (Throwable) -> Unit) {
        // Operation, pump, tank and fuel balance go to getDispenser as given, and null tank or
        // fuelBalance values are passed on unchanged.
        disposables.add(createRetrofit().create(PaymentService::class.java)
            .getDispenser(oper, pump, tank, fuelBalance)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(DispenserSuccessConsumer(successCallback), DispenserErrorConsumer(errorCallback)))
    }

    fun loadLoyaltyBonus(oper: Int, success: (LoyaltyCardBonusResponse) -> Unit, error: (Throwable) -> Unit) {
        // Unlike CafeDataLoader.loadLoyaltyAndGoods, this fetches the bonus on its own and reports
        // it as non-null.
        disposables.add(createRetrofit().create(CafeService::class.java).getLoyalCardBonus(oper)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(LoyaltyBonusSuccessConsumer(success), LoyaltyBonusErrorConsumer(error)))
    }

    class DispenserSuccessConsumer(private val callback: (Dispenser) -> Unit) : Consumer<Dispenser> {
        override fun accept(t: Dispenser) {
            callback(t)
        }
    }

    class DispenserErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }

    class LoyaltyBonusSuccessConsumer(private val callback: (LoyaltyCardBonusResponse) -> Unit) : Consumer<LoyaltyCardBonusResponse> {
        override fun accept(t: LoyaltyCardBonusResponse) {
            callback(t)
        }
    }

    class LoyaltyBonusErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }
}
