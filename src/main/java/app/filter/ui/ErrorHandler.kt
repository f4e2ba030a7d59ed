/*
 * Error callback for filter requests: hides apply progress, then shows the error.
 */
package app.filter.ui

class ErrorHandler(
    private val view: FiltersView
): (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        view.hideUseProgress()
        view.showError(exception)
    }
}
