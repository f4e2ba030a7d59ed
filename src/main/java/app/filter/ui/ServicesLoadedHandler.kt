package app.filter.ui

import by.st.dp.beans.service.Services

/**
 * After a successful apply the result is ignored: progress hides, then the screen closes.
 */
class ServicesLoadedHandler(
    private val view: FiltersView
): (Services) -> Unit {
    override fun invoke(result: Services) {
        view.hideUseProgress()
        view.close()
    }
}
