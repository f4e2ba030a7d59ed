/*
 * Ends the progress indicator and reports a failed coffee list request through the view.
 */
package app.dispenser

class CoffeeListErrorHandler(
    private val view: StationView
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.hideProgress()
        view.showError(ex)
    }
}
