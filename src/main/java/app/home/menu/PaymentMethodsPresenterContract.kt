package app.home.menu

/**
 * Presenter that DrawerItemSelectHandler casts to when the SCAN item is chosen.
 */
interface PaymentMethodsPresenterContract : j.g.a.c.d<PaymentMethodsView> {
    fun loadPaymentMethods()
}
