/*
 * Error callbacks for the fines view. Branch 0 stops the refresh indicator and then shows the
 * error, while branch 1 only passes the error to showError2. Any branch other than 0 or 1 ends in
 * a NullPointerException.
 */
package unnamed;

import app.fines.list.FinesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorResultCallback extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object view;

    @Override
    public final Object invoke(Object obj) {
        if (this.branch == 0) {
            Throwable th = (Throwable) obj;
            ((FinesView) this.view).hideRefreshing();
            ((FinesView) this.view).showError(th);
            return Unit.INSTANCE;
        }
        if (this.branch != 1) {
            throw null;
        }
        // The refresh state is left as it is here.
        Throwable th = (Throwable) obj;
        ((FinesView) this.view).showError2(th);
        return Unit.INSTANCE;
    }

    public ErrorResultCallback(int i, Object obj) {
        super(1);
        this.branch = i;
        this.view = obj;
    }
}
