package app.filter.ui

import by.st.dp.beans.service.Services

/**
 * After a successful apply the stations it returns go to the map and the list (bus key 1), progress
 * hides, then the screen closes.
 */
class ServicesLoadedHandler(
    private val view: FiltersView
): (Services) -> Unit {
    override fun invoke(result: Services) {
        app.event.bus.EventBusImpl.post(1, app.api.ApiResult.Success(result))
        view.hideUseProgress()
        view.close()
    }
}
