/*
 * Hides progress3 and shows the error whenever an operation fails.
 */
package app.payment.choice

class ErrorHandler(private val view: ServicesView) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.hideProgress3()
        view.showError2(ex)
    }
}
