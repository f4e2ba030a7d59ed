package app.payment.activity

/**
 * Has no members; the view type is Any, so any view can bind.
 */
class PaymentPresenter : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<Any>(), com.hannesdorfmann.mosby3.mvp.MvpPresenter<Any> {
}
