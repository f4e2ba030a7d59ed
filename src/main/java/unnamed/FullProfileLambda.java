/*
 * No-argument action with a DispenserLoadErrorHandler target. Id 0 closes the screen. Id 1 retries
 * the failed dispenser load on the same PaymentPresenter.
 */
package unnamed;

import app.fuel.payment2.DispenserLoadErrorHandler;
import app.fuel.payment2.DispenserRequest;
import app.fuel.payment2.PaymentPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FullProfileLambda extends Lambda implements Function0 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public FullProfileLambda(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            ((DispenserLoadErrorHandler) this.target).view.closeScreen();
        } else if (i == 1) {
            DispenserRequest dispenserRequest = ((DispenserLoadErrorHandler) this.target).request;
            PaymentPresenter paymentPresenter = dispenserRequest.presenter;
            int i2 = dispenserRequest.nodeGasStationNumber;
            int i3 = dispenserRequest.azsCode;
            int i4 = dispenserRequest.dispenserNumber;
            // The retry builds a new DispenserRequest that copies the presenter, profile, station
            // number, azs code and dispenser number from the failed one, so the same dispenser is
            // requested again.
            paymentPresenter.execute(new DispenserRequest<>(paymentPresenter, dispenserRequest.profile, i2, i3, i4));
        } else {
            throw null;
        }
        return unit;
    }
}
