/*
 * Presenter contract the drawer handler casts to in order to start loading payment methods.
 */
package app.home.menu

interface PaymentMethodsPresenterContract : com.hannesdorfmann.mosby3.mvp.MvpPresenter<PaymentMethodsView> {
    fun loadPaymentMethods()
}
