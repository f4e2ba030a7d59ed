/*
 * Loads the station filters from the network and sends an edited set back, moving a filters view
 * through its progress, result and error states. Each request builds a Retrofit StationService,
 * runs on the IO scheduler and delivers on the Android main thread. Its subscription is added to
 * the lazily created StationLoader so destroy can clear it. Results go to small callable classes
 * that hold the view attached when the request began. onBack reaches saveFilters only when the
 * view reports changes.
 */
package app.filter.ui

import by.st.dp.beans.service.station.ApplyFilters
import by.st.dp.beans.service.station.ApplyGasStationsFilter
import by.st.dp.beans.service.station.ApplyServiceFilter
import by.st.dp.beans.service.station.Filters
import by.st.dp.network.services.StationService
import app.analytics.StationLoader
import app.api.createRetrofit
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilterPresenter : MvpBasePresenter<FiltersView>(), FiltersPresenter {

    /**
     * Passed to lazy, so each presenter gets its own StationLoader the first time stateHolder is
     * read.
     */
    private object FilterStateFactory : (() -> StationLoader) {
        override fun invoke() = StationLoader()
    }

    /**
     * Holds every request subscription, so destroy can dispose all of them at once. Created
     * lazily on first use.
     */
    private val stateHolder by lazy(FilterStateFactory)

    /**
     * Hides progress while a view is still attached, then disposes subscriptions before the base
     * teardown, so no disposed request calls back into the view.
     */
    override fun destroy() {
        ifViewAttached {
            it.hideFetchProgress()
        }
        stateHolder.disposables.clear()
        super.destroy()
    }

    /**
     * Back with no change leaves; otherwise the dialog either saves the filters or finishes with cancel.
     */
    override fun onBack() {
        ifViewAttached { view ->
            if (!view.hasChanges()) return@ifViewAttached view.close()
            // The first lambda saves the filters and the second closes without saving.
            view.showApplyDialog(
                    { saveFilters() }, { view.close() }
            )
        }
    }

    override fun loadFilters() {
        // When no view is attached nothing happens, so no request starts and no progress is shown.
        ifViewAttached { view ->
            view.showFetchProgress()
            val successCallback = OnFiltersLoaded(view)
            val errorCallback = OnFiltersError(view)
            // Adding the subscription here is what lets destroy stop it.
            stateHolder.disposables.add(
                    createRetrofit().create(StationService::class.java).getFilters()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ successCallback(it) }, { errorCallback(it) })
            )
        }
    }

    override fun saveFilters() {
        ifViewAttached { view ->
            view.showUseProgress()
            // If the view returns null for the parking or cafe filter, the !! below throws inside
            // ifViewAttached before any request starts.
            val filters = Filters(
                    gasStationsFilter = view.getGasFilter(),
                    parkingsFilter = view.getParkingFilter(),
                    cafeFilter = view.getCafeFilter()
            )
            val successCallback = ServicesLoadedHandler(view)
            val errorCallback = ErrorHandler(view)
            // Converts to the request shape, which sends only flags and ids: for example, two fuel
            // types give two FuelType entries in the same order, then one enable flag each for
            // parking and cafe.
            val applyFilters = ApplyFilters(
                    ApplyGasStationsFilter(
                            filters.gasStationsFilter.isEnable,
                            filters.gasStationsFilter.fuelTypes.map {
                                ApplyGasStationsFilter.FuelType(it.id, it.enable)
                            }
                    ),
                    ApplyServiceFilter(filters.parkingsFilter!!.isEnable),
                    ApplyServiceFilter(filters.cafeFilter!!.isEnable)
            )
            stateHolder.disposables.add(
                    createRetrofit().create(StationService::class.java).applyFilters(applyFilters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ successCallback(it) }, { errorCallback(it) })
            )
        }
    }
}
