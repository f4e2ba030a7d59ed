/*
 * Binds a payment card in two server steps through CardService, running each on an IO thread and
 * delivering results on the Android main thread. preBindCard sends the card number and returns a
 * PreBindCardResponse. bindCard then needs that response: it sends its initialOperId together with
 * the code, so the first call must succeed before the second is made. Both requests are added to
 * the shared disposables container, and the nested consumers only forward a value or an error to
 * their lambdas.
 */
package app.analytics

import app.api.createRetrofit
import by.st.dp.beans.card.BindCardResponse
import by.st.dp.beans.card.PreBindCardResponse
import by.st.dp.network.services.CardService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class CardBinder {

    /**
     * The owner must clear or dispose this to cancel pending bind requests and suppress their
     * callbacks.
     */
    val disposables = CompositeDisposable()

    fun bindCard(
        preBindCardInfo: PreBindCardResponse,
        code: String?,
        successCallback: (BindCardResponse) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // Only initialOperId is taken from the pre-bind response, and a null code is passed on
        // unchanged.
        disposables.add(createRetrofit().create(CardService::class.java)
            .bindPaymentCard(preBindCardInfo.initialOperId, code)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BindCardSuccessConsumer(successCallback),
                BindCardErrorConsumer(errorCallback)
            )
        )
    }

    fun preBindCard(
        cardNumber: String?,
        successCallback: (PreBindCardResponse) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(
            createRetrofit().create(CardService::class.java)
                .preBindPaymentCard(cardNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    PreBindCardSuccessConsumer(successCallback),
                    PreBindCardErrorConsumer(errorCallback)
                )
        )
    }

    class BindCardSuccessConsumer(private val callback: (BindCardResponse) -> Unit) :
        Consumer<BindCardResponse> {
        override fun accept(t: BindCardResponse) {
            callback(t)
        }
    }

    class BindCardErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }

    class PreBindCardSuccessConsumer(private val callback: (PreBindCardResponse) -> Unit) :
        Consumer<PreBindCardResponse> {
        override fun accept(t: PreBindCardResponse) {
            callback(t)
        }
    }

    class PreBindCardErrorConsumer(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback(t)
        }
    }
}
