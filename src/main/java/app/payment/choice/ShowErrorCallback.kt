/*
 * Hides the third progress indicator, then shows the cafe or loyalty error.
 */
package app.payment.choice

internal class ShowErrorCallback(
        private val view: ServicesView
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        view.hideProgress3()
        view.showError2(error)
    }

}
