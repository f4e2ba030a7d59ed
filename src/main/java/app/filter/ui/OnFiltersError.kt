/*
 * Stops the fetch progress, then shows the error.
 */
package app.filter.ui

class OnFiltersError(private val view: FiltersView) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        view.hideFetchProgress()
        view.showError(ex)
    }
}
