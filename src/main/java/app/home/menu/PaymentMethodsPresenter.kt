package app.home.menu

import app.analytics.ProfileApi

/**
 * Loads the profile, then shows either the payment methods or a no-methods dialog on the view.
 */
class PaymentMethodsPresenter : j.g.a.c.b<PaymentMethodsView>(), PaymentMethodsPresenterContract {

    /**
     * ProfileApi is created on first use, not when the presenter is built.
     */
    private val repository = lazy { ProfileApi() }

    override fun loadPaymentMethods() {
        r1(object : j.g.a.c.b.a<PaymentMethodsView> {
            override fun a(viewObject: PaymentMethodsView) {
                viewObject.showProgress()
                // Every outcome hides the progress shown above before showing the methods, the
                // dialog or the error.
                repository.value.loadProfile(
                        onSuccess = {
                            if (it.meansOfPayment.isEmpty()) {
                                viewObject.hideProgress()
                                // When meansOfPayment is empty, the dialog's retry reloads the
                                // profile rather than calling loadPaymentMethods again.
                                viewObject.showNoPaymentMethodsDialog {
                                    viewObject.reloadProfile()
                                }
                            } else {
                                viewObject.hideProgress()
                                viewObject.showPaymentMethods()
                            }
                        },
                        onError = {
                            viewObject.hideProgress()
                            viewObject.handleError(it)
                        })
            }
        })
    }

}
