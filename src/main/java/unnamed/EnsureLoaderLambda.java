/*
 * No-argument action with a LoadErrorHandler target. Id 0 closes the handler's view. Id 1 retries
 * loading the means of payment on the owner's AddVehiclePresenter.
 */
package unnamed;

import app.vehicle.add.AddVehiclePresenter;
import app.vehicle.add.LoadErrorHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnsureLoaderLambda extends Lambda implements Function0 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public EnsureLoaderLambda(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            ((LoadErrorHandler) this.target).view.close();
        } else if (i == 1) {
            AddVehiclePresenter addVehiclePresenter = ((LoadErrorHandler) this.target).owner.presenter;
            // The loader is started only while meansOfPayment is still null, so a retry after a
            // successful load starts nothing.
            if (addVehiclePresenter.meansOfPayment == null) {
                addVehiclePresenter.execute(new AddVehiclePresenter.MeansOfPaymentLoader<>(addVehiclePresenter));
            }
        } else {
            throw null;
        }
        return unit;
    }
}
