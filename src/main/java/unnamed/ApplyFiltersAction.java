/*
 * Holds two actions behind one Function0, and branch picks which one runs. Branch 0 reads the
 * current gas, parking and cafe filter choices from the presenter's view and sends them to the
 * station service. Branch 1 closes the view passed as source. The network call runs on the io
 * scheduler, and its result comes back on the Android main thread to a success handler and an
 * error handler that are both built around the same view. The subscription is added to the state
 * holder's disposables, so clearing that container also drops the pending request.
 */
package unnamed;

import by.st.dp.beans.service.station.ApplyFilters;
import by.st.dp.beans.service.station.ApplyGasStationsFilter;
import by.st.dp.beans.service.station.ApplyServiceFilter;
import by.st.dp.beans.service.station.Filters;
import by.st.dp.beans.service.station.GasStationsFilter;
import by.st.dp.beans.service.station.ServiceFilter;
import by.st.dp.network.services.StationService;

import app.analytics.LoginExceptionForwarder;
import app.analytics.ServicesForwarder;
import app.analytics.StationLoader;
import app.client.core.network.Network;
import app.client.core.ui.stations.filter.ErrorHandler;
import app.filter.ui.FilterPresenter;
import app.filter.ui.FilterPresenter.ApplyAction;
import app.filter.ui.FiltersView;
import app.filter.ui.ServicesLoadedHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyFiltersAction extends Lambda implements Function0 {
    // Selects which of the grouped actions runs.
    public final int branch;
    /**
     * Its type depends on branch: an ApplyAction for branch 0 and a FiltersView for branch 1.
     * Mixing them up makes the casts in invoke fail with a ClassCastException.
     */
    public final Object source;

    @Override
    public final Object invoke() {
        FiltersView filtersView = null;
        Unit unit = Unit.INSTANCE;
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Only 0 and 1 are handled, and any other branch value ends in a
                // NullPointerException.
                throw null;
            }
            ((FiltersView) this.source).close();
            return unit;
        }
        FilterPresenter filterPresenter = ((ApplyAction) this.source).presenter;
        WeakReference<FiltersView> weakReference = filterPresenter.viewRef;
        if (weakReference != null) {
            filtersView = weakReference.get();
        }
        // The view is held only weakly, so a null reference or a collected view means the screen
        // is gone. In that case the action does nothing and sends no request.
        if (filtersView == null) {
            return unit;
        }
        FiltersView view = (FiltersView) filtersView;
        // Progress is shown before the filters are read and the request is made.
        view.showUseProgress();
        GasStationsFilter gasFilter = view.getGasFilter();
        ServiceFilter parkingFilter = view.getParkingFilter();
        ServiceFilter cafeFilter = view.getCafeFilter();
        Filters filters = new Filters(gasFilter, parkingFilter, cafeFilter);
        StationLoader stateHolder = FilterPresenter.getStateHolder(filterPresenter);
        ServicesLoadedHandler successCallback = new ServicesLoadedHandler(view);
        ErrorHandler errorCallback = new ErrorHandler(view);
        boolean enable = filters.getGasStationsFilter().isEnable();
        Iterable fuelTypes = filters.getGasStationsFilter().getFuelTypes();
        // Presized with the collection's size when known, else 10.
        int capacity = fuelTypes instanceof Collection ? ((Collection) fuelTypes).size() : 10;
        ArrayList<ApplyGasStationsFilter.FuelType> fuelTypeList = new ArrayList<>(capacity);
        // Each view-side fuel type is copied, in order, into the request type with its id and
        // enable flag. An empty fuel list gives an empty list in the request.
        for (GasStationsFilter.FuelType type : (Iterable<GasStationsFilter.FuelType>) fuelTypes) {
            fuelTypeList.add(new ApplyGasStationsFilter.FuelType(type.getId(), type.getEnable()));
        }
        // The parking and cafe filters are reduced to their enable flags only.
        ApplyFilters applyFilters = new ApplyFilters(new ApplyGasStationsFilter(enable, fuelTypeList), new ApplyServiceFilter(filters.getParkingsFilter().isEnable()), new ApplyServiceFilter(filters.getCafeFilter().isEnable()));
        CompositeDisposable disposables = stateHolder.disposables;
        Object create = Network.retrofit().create(StationService.class);
        // subscribeOn(io) keeps the network work off the calling thread. observeOn(mainThread)
        // delivers the results on the main thread, because both callbacks were built around the
        // view.
        disposables.add(((StationService) create).applyFilters(applyFilters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServicesForwarder<>(successCallback), new LoginExceptionForwarder<>(errorCallback)));
        return unit;
    }

    public ApplyFiltersAction(int i, Object obj) {
        super(0);
        this.branch = i;
        this.source = obj;
    }
}
