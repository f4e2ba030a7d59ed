/*
 * When order creation fails, hides the order progress and shows the error.
 */
package app.cafe.list

class OrderErrorHandler(private val view: PaymentSelectView) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideProgress3()
        view.showError2(e)
    }
}
