/*
 * Two dialog callbacks with one shared owner. Both dismiss the dialog they receive. Branch 0 then
 * runs the owner's callback, and branch 1 calls s with the start gravity on the drawer layout of
 * the owner's outer object.
 */
package unnamed;

import androidx.drawerlayout.widget.DrawerLayout;

import lib.dialog.base.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DrawerCloseAction extends Lambda implements Function1 {
    // Selects which of the grouped callbacks runs.
    public final int branch;
    public final Object owner;

    @Override
    public final Object invoke(Object obj) {
        if (this.branch == 0) {
            ConfirmDialog confirmDialog = (ConfirmDialog) obj;
            confirmDialog.dismiss();
            ((DrawerHost) this.owner).callback.invoke();
            return Unit.INSTANCE;
        }
        // Only 0 and 1 are valid branch values.
        if (this.branch != 1) {
            throw null;
        }
        ConfirmDialog confirmDialog = (ConfirmDialog) obj;
        confirmDialog.dismiss();
        // The drawer layout is reached through the owner's outer reference, not held directly.
        DrawerLayout drawerLayout = ((DrawerHost) this.owner).outer.mDrawerLayout;
        // 8388611 is the start gravity
        drawerLayout.s(8388611);
        return Unit.INSTANCE;
    }

    public DrawerCloseAction(int i, Object obj) {
        super(1);
        this.branch = i;
        this.owner = obj;
    }
}
