/*
 * Ends progress and reports a failed profile load through the view.
 */
package app.dispenser

class ProfileErrorHandler(
    private val view: StationView
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.hideProgress()
        view.showError(ex)
    }
}
