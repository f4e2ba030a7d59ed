/*
 * Button callbacks for an error dialog. Each branch first dismisses the ConfirmDialog it is given
 * and then runs one of the owner's callbacks, so the dialog is already gone when that callback
 * runs.
 */
package unnamed;

import lib.dialog.base.ConfirmDialog;

import app.util.ErrorDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    /**
     * The ErrorDialogBuilder whose onClose or onRefresh callback is run.
     */
    public final Object owner;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Branches 0 and 2 run onClose, and branches 1 and 3 run onRefresh, so each pair does the
        // same work. Any other value ends in a NullPointerException.
        switch (this.branch) {
        case 0:
            ConfirmDialog confirmDialog = (ConfirmDialog) obj;
            confirmDialog.dismiss();
            ((ErrorDialogBuilder) this.owner).onClose.invoke();
            break;
        case 1:
            ConfirmDialog refreshDialog = (ConfirmDialog) obj;
            refreshDialog.dismiss();
            ((ErrorDialogBuilder) this.owner).onRefresh.invoke();
            break;
        case 2:
            ConfirmDialog closeDialog = (ConfirmDialog) obj;
            closeDialog.dismiss();
            ((ErrorDialogBuilder) this.owner).onClose.invoke();
            break;
        case 3:
            ConfirmDialog retryDialog = (ConfirmDialog) obj;
            retryDialog.dismiss();
            ((ErrorDialogBuilder) this.owner).onRefresh.invoke();
            break;
        default:
            throw null;
        }
        return unit;
    }

    public DialogDismissAction(int i, Object obj) {
        super(1);
        this.branch = i;
        this.owner = obj;
    }
}
