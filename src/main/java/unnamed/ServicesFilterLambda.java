/*
 * One-argument callback that receives a Services value for a StationsPresenterImpl target. Id 0
 * shows whether filters are active on the presenter's view. Id 1 publishes the services, wrapped
 * in Success, on the presenter's bus under key 1.
 */
package unnamed;

import by.st.dp.beans.service.Services;

import java.lang.ref.WeakReference;

import app.api.Success;
import app.stations.StationsPresenterImpl;
import app.stations.StationsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ServicesFilterLambda extends Lambda implements Function1 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public ServicesFilterLambda(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        StationsView view = null;
        int i = this.id;
        if (i == 0) {
            Services services = (Services) p1;
            WeakReference<StationsView> weakReference = ((StationsPresenterImpl) this.target).view;
            if (weakReference != null) {
                view = weakReference.get();
            }
            // If the weakly held view is gone, the filter state is not shown.
            if (view == null) {
                return unit;
            }
            view.setFilterActive(services.getFiltersIsActive());
        } else if (i == 1) {
            // This branch does not need the view; it publishes even while no view is attached.
            Services services2 = (Services) p1;
            ((StationsPresenterImpl) this.target).getBus().publish(1, new Success<>(services2));
        } else {
            throw null;
        }
        return unit;
    }
}
