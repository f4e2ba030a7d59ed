/*
 * View contract for the filters screen, driven by its presenter. The show and hide calls come in
 * pairs for the load progress and the apply progress. The get methods return the current choices,
 * and showApplyDialog hands the answer back through callbacks.
 */
package app.filter.ui

import by.st.dp.beans.service.station.GasStationsFilter
import by.st.dp.beans.service.station.ServiceFilter

interface FiltersView: com.hannesdorfmann.mosby3.mvp.MvpView {

    fun showFetchProgress()

    fun hideFetchProgress()

    fun showFilters(parkingFilter: ServiceFilter?, cafeFilter: ServiceFilter?)

    fun setFuelFilter(gasStationFilter: GasStationsFilter)

    fun getGasFilter(): GasStationsFilter

    fun getParkingFilter(): ServiceFilter

    fun getCafeFilter(): ServiceFilter

    fun showUseProgress()

    fun hideUseProgress()

    fun showError(exception: Throwable)

    fun showApplyDialog(onYesCallback: () -> Unit, onNoCallback: () -> Unit)

    fun close()

    /** Whether what is selected on screen differs from the filters as loaded. */
    fun hasChanges(): Boolean
}
