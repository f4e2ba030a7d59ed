/*
 * Error callbacks for the stations presenter. Branch 0 shows the error on the presenter's view
 * only if that view is still present. Branch 1 wraps the throwable in an Error and sends it on the
 * presenter's bus, passing 1 as the first argument.
 */
package unnamed;

import java.lang.ref.WeakReference;

import app.api.Error;
import app.stations.StationsPresenterImpl;
import app.stations.StationsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorPresenterCallback extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object presenter;

    @Override
    public final Object invoke(Object obj) {
        StationsView stationsView = null;
        Unit unit = Unit.INSTANCE;
        int i = this.branch;
        if (i == 0) {
            Throwable th = (Throwable) obj;
            WeakReference<StationsView> weakReference = ((StationsPresenterImpl) this.presenter).viewRef;
            if (weakReference != null) {
                stationsView = weakReference.get();
            }
            // The view is held weakly; when it is missing, the error is dropped without any other
            // effect.
            if (stationsView == null) {
                return unit;
            }
            stationsView.showError2(th);
            return unit;
        }
        else if (i == 1) {
            // Unlike branch 0, this path needs no view, so the error is still sent after the
            // screen is gone.
            Throwable th = (Throwable) obj;
            ((StationsPresenterImpl) this.presenter).getBus().send(1, new Error<>(th));
        } else {
            throw null;
        }
        return unit;
    }

    public ErrorPresenterCallback(int i, Object obj) {
        super(1);
        this.branch = i;
        this.presenter = obj;
    }
}
