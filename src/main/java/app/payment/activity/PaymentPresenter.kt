package app.payment.activity

/**
 * Has no members; the view type is Any, so any view can bind.
 */
class PaymentPresenter : j.g.a.c.b<Any>(), j.g.a.c.d<Any> {
}
