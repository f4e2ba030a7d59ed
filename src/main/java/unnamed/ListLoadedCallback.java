/*
 * Result callbacks for the receipts list. Branch 0 ends the refresh indicator and then passes the
 * list to updateReceipts. Branch 1 passes it to showReceipts without touching the refresh state.
 * Any other branch value ends in a NullPointerException.
 */
package unnamed;

import java.util.List;

import app.receipts.list.ReceiptsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListLoadedCallback extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object view;

    @Override
    public final Object invoke(Object obj) {
        if (this.branch == 0) {
            // Hiding the refresh indicator comes first, so it is gone before the list is updated.
            List list = (List) obj;
            ((ReceiptsView) this.view).hideRefreshing();
            ((ReceiptsView) this.view).updateReceipts(list);
            return Unit.INSTANCE;
        }
        if (this.branch != 1) {
            throw null;
        }
        List list = (List) obj;
        ((ReceiptsView) this.view).showReceipts(list);
        return Unit.INSTANCE;
    }

    public ListLoadedCallback(int i, Object obj) {
        super(1);
        this.branch = i;
        this.view = obj;
    }
}
