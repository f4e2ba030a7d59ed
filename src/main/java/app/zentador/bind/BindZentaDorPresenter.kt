/*
 * Validates the entered card number and PIN, then sends them through a Retrofit-created
 * CardService. The outcome goes back to the view through BindSuccessAction or BindErrorAction, and
 * each of these hides progress first. Subscriptions are collected in a lazily created CardBinder
 * and cleared when the view detaches.
 */
package app.zentador.bind

import app.analytics.CardBinder
import app.analytics.CompletionConsumer
import app.analytics.ErrorRelayConsumer
import app.api.createRetrofit
import app.ui.validation.ValidationResult
import app.ui.validation.ValidationRule
import by.st.dp.network.services.CardService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class BindZentaDorPresenter : MvpBasePresenter<BindZentaDorView>(), BindZentaDorPresenterContract {
    /**
     * Factory passed to lazy. Each presenter gets its own CardBinder on first access, and the
     * access in detachView counts as one.
     */
    private object ServiceHolderFactory : () -> CardBinder {
        override fun invoke(): CardBinder = CardBinder()
    }

    private val serviceHolder by lazy(ServiceHolderFactory)
    override fun detachView() {
        serviceHolder.disposables.clear()
        super.detachView()
    }

    override fun bindZentaDor(cardNumber: String, pinCode: String) {
        val validator = ValidationResult<ZentaDorValidationError>()
        validator.addStringRules(ZentaDorValidationError.CARD_NUMBER_IS_EMPTY, cardNumber,
                ValidationRule)
        validator.addStringRules(ZentaDorValidationError.PIN_CODE_IS_EMPTY, pinCode,
                ValidationRule)
        val validationResult = validator.validate()
        // This is sent even when the input is valid, so the view receives every validation result,
        // not only failures.
        view?.showValidationErrors(validationResult)
        if (validationResult.isValid()) {
            // The view is captured here. If none is attached, no request is sent.
            view?.let {
                it.showProgress()
                // Request runs on a background scheduler, results are delivered on the main thread
                serviceHolder.disposables.add(
                        createRetrofit().create(CardService::class.java)
                                .bindZentaDor(cardNumber, pinCode)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(CompletionConsumer(BindSuccessAction(it)),
                                        ErrorRelayConsumer(BindErrorAction(it))))
            }
        }
    }
}
