/*
 * Error callbacks for the receipts view. Branch 0 stops the refresh indicator first and then shows
 * the error, while branch 1 only passes the error to showError2. Any other branch value ends in a
 * NullPointerException.
 */
package unnamed;

import app.receipts.list.ReceiptsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorDisplayCallback extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object view;

    @Override
    public final Object invoke(Object obj) {
        if (this.branch == 0) {
            Throwable th = (Throwable) obj;
            ((ReceiptsView) this.view).hideRefreshing();
            ((ReceiptsView) this.view).showError(th);
            return Unit.INSTANCE;
        }
        if (this.branch != 1) {
            throw null;
        }
        // This path leaves the refresh state as it is.
        Throwable th = (Throwable) obj;
        ((ReceiptsView) this.view).showError2(th);
        return Unit.INSTANCE;
    }

    public ErrorDisplayCallback(int i, Object obj) {
        super(1);
        this.branch = i;
        this.view = obj;
    }
}
