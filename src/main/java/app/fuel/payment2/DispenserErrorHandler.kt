/*
 * Error callback: calls showLoading, then showError2 with the throwable.
 */
package app.fuel.payment2

class DispenserErrorHandler(private val view: PaymentView) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.showLoading()
        view.showError2(ex)
    }
}
