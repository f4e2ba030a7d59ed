/*
 * Fills the fuel filter, then the parking and cafe filters, and hides the fetch progress last.
 */
package app.filter.ui

import by.st.dp.beans.service.station.Filters

class OnFiltersLoaded(private val view: FiltersView) : (Filters) -> Unit {
    override fun invoke(filters: Filters) {
        view.setFuelFilter(filters.gasStationsFilter)
        view.showFilters(filters.parkingsFilter, filters.cafeFilter)
        view.hideFetchProgress()
    }
}
