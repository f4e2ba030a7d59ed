/*
 * No-argument action with a CardActionOwner target. Id 0 calls the static
 * PaymentCardDetailFragment.onCancel on the owner's fragment. Id 1 passes the owner's card to that
 * fragment's onConfirm.
 */
package unnamed;

import webview.bindcard.PaymentCardDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaymentCardActionLambda extends Lambda implements Function0 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public PaymentCardActionLambda(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            PaymentCardDetailFragment.onCancel(((CardActionOwner) this.target).fragment);
        } else if (i == 1) {
            CardActionOwner cardActionOwner = (CardActionOwner) this.target;
            String tag = PaymentCardDetailFragment.TAG;
            cardActionOwner.fragment.onConfirm(cardActionOwner.card);
        } else {
            // Ids other than 0 and 1 end in a NullPointerException.
            throw null;
        }
        return unit;
    }
}
