/*
 * One-argument callback that casts its argument to g_2 and invokes the ChoiceDialogActions
 * target's firstAction (id 0) or secondAction (id 1). It then calls dismiss() on the argument and
 * returns Unit.
 */
package unnamed;

import j.b.a.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissThirdDialogLambda extends Lambda implements Function1 {
    // Selects which of the two dialog actions this instance runs.
    public final int id;
    public final Object target;

    public DismissThirdDialogLambda(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            g_2 $receiver = (g_2) p1;
            ((ChoiceDialogActions) this.target).firstAction.invoke();
            $receiver.dismiss();
            return unit;
        } else if (i != 1) {
            throw null;
        } else {
            g_2 $receiver2 = (g_2) p1;
            ((ChoiceDialogActions) this.target).secondAction.invoke();
            $receiver2.dismiss();
            return unit;
        }
    }
}
