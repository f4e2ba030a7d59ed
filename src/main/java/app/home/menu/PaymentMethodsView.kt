/*
 * Screen operations the payment methods presenter calls: progress, results, errors and the
 * no-payment-method retry dialog.
 */
package app.home.menu

interface PaymentMethodsView : com.hannesdorfmann.mosby3.mvp.MvpView {
    fun showProgress()
    fun reloadProfile()
    fun showPaymentMethods()
    fun hideProgress()
    fun handleError(error: Throwable)
    fun showNoPaymentMethodsDialog(retry: () -> Unit)
}
