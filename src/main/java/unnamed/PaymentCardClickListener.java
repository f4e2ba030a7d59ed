/*
 * Click listener for a payment card row. Both branches forward the card and its selected flag to a
 * listener on the view holder's adapter: branch 0 to the edit listener and branch 1 to the rebind
 * listener.
 */
package unnamed;

import android.view.View;

import by.st.dp.beans.card.PaymentCard;

import app.card.list.PaymentCardViewHolder;

public final class PaymentCardClickListener implements View.OnClickListener {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object card;
    public final Object controller;
    public final boolean selected;

    @Override
    public final void onClick(View view) {
        if (this.branch == 0) {
            ((PaymentCardViewHolder) this.controller).adapter.editCardClickListener.onCardClick((PaymentCard) this.card, this.selected);
            return;
        }
        if (this.branch != 1) {
            throw null;
        }
        ((PaymentCardViewHolder) this.controller).adapter.rebindCardClickListener.onCardClick((PaymentCard) this.card, this.selected);
    }

    /**
     * The arguments come as the view holder first and the card second, which is the reverse of the
     * field order. Swapping them makes the cast fail on click.
     */
    public PaymentCardClickListener(int i, Object obj, Object obj2, boolean z) {
        this.branch = i;
        this.controller = obj;
        this.card = obj2;
        this.selected = z;
    }
}
