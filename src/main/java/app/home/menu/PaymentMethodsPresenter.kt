/*
 * Presenter that, while a view is attached, shows progress and loads the profile to see whether
 * the user has any means of payment. With none it hides progress and shows a dialog whose retry
 * reloads the profile; otherwise it shows the payment methods. A load error hides progress and
 * goes to the view's error handling.
 */
package app.home.menu

import app.analytics.ProfileApi
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentMethodsPresenter : MvpBasePresenter<PaymentMethodsView>(), PaymentMethodsPresenterContract {

    /**
     * ProfileApi is created on the first loadPaymentMethods call and reused after that.
     */
    private val repository = lazy { ProfileApi() }

    override fun loadPaymentMethods() {
        // With no view attached, nothing is shown or loaded.
        ifViewAttached(object : MvpBasePresenter.ViewAction<PaymentMethodsView> {
            override fun run(viewObject: PaymentMethodsView) {
                viewObject.showProgress()
                repository.value.loadProfile(
                        successCallback = {
                            if (it.meansOfPayment.isEmpty) {
                                viewObject.hideProgress()
                                viewObject.showNoPaymentMethodsDialog {
                                    viewObject.reloadProfile()
                                }
                            } else {
                                viewObject.hideProgress()
                                viewObject.showPaymentMethods()
                            }
                        },
                        errorCallback = {
                            viewObject.hideProgress()
                            viewObject.handleError(it)
                        })
            }
        })
    }

}
