/*
 * Two actions reached through a DispenserErrorHandler's reload callback and its outer object.
 * Branch 0 shows the disclaimer on the payment view if that view is still present, and branch 1
 * calls reload on the outer object.
 */
package unnamed;

import java.lang.ref.WeakReference;

import app.fuel.payment.DispenserErrorHandler;
import app.fuel.payment.PaymentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewRefreshAction extends Lambda implements Function0 {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object owner;

    @Override
    public final Object invoke() {
        PaymentView paymentView = null;
        Unit unit = Unit.INSTANCE;
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Any branch other than 0 or 1 ends in a NullPointerException.
                throw null;
            }
            ((DispenserErrorHandler) this.owner).reloadCallback.outer.reload();
            return unit;
        }
        WeakReference weakReference = ((DispenserErrorHandler) this.owner).reloadCallback.outer.viewRef;
        if (weakReference != null) {
            paymentView = (PaymentView) weakReference.get();
        }
        // The view is held weakly; without it the disclaimer is skipped and nothing else happens.
        if (paymentView == null) {
            return unit;
        }
        paymentView.showDisclaimer();
        return unit;
    }

    public ViewRefreshAction(int i, Object obj) {
        super(0);
        this.branch = i;
        this.owner = obj;
    }
}
