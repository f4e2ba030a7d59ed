/*
 * Result callbacks for the fines list. Branch 0 ends the refresh indicator and passes the list to
 * showFines. Branch 1 passes it to onFinesReceived and leaves the refresh state as it is. Any
 * other branch value ends in a NullPointerException.
 */
package unnamed;

import java.util.List;

import app.fines.list.FinesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListUpdateCallback extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object view;

    @Override
    public final Object invoke(Object obj) {
        if (this.branch == 0) {
            // The refresh indicator is hidden before the fines are shown.
            List list = (List) obj;
            ((FinesView) this.view).hideRefreshing();
            ((FinesView) this.view).showFines(list);
            return Unit.INSTANCE;
        }
        if (this.branch != 1) {
            throw null;
        }
        List list = (List) obj;
        ((FinesView) this.view).onFinesReceived(list);
        return Unit.INSTANCE;
    }

    public ListUpdateCallback(int i, Object obj) {
        super(1);
        this.branch = i;
        this.view = obj;
    }
}
