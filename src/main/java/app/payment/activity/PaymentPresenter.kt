/*
 * Empty Mosby presenter; all behaviour comes from MvpBasePresenter's view attachment handling.
 */
package app.payment.activity

class PaymentPresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<com.hannesdorfmann.mosby3.mvp.MvpView>(), com.hannesdorfmann.mosby3.mvp.MvpPresenter<com.hannesdorfmann.mosby3.mvp.MvpView> {
}
