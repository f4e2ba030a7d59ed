/*
 * No-argument action for the payment-card edit screen. With id 0 the target is a SaveAction: its
 * presenter's view is resolved, a saving indicator is shown, and an EditPaymentCard request is
 * sent through CardService, with the result routed to callbacks bound to that view. With id 1 the
 * target is a PaymentCardEditView, and only closeScreen() is called.
 */
package unnamed;

import by.st.dp.beans.card.EditPaymentCard;
import by.st.dp.beans.card.PaymentCard;
import by.st.dp.network.services.CardService;

import app.mobile.client.network.Network;
import app.analytics.CardBinder;
import app.mobile.client.repository.ErrorConsumer;
import app.mobile.client.repository.SuccessConsumer;
import app.card.payment.edit.OnMeansOfPaymentLoaded;
import app.card.payment.edit.OnPresenterError;
import app.card.payment.edit.PaymentCardEditPresenter;
import app.card.payment.edit.PaymentCardEditView;
import app.payment.card.edit.EditablePaymentCard;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditCardSubmitLambda extends Lambda implements Function0 {
    // Selects which of the two actions this instance runs.
    public final int id;
    public final Object target;

    public EditCardSubmitLambda(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PaymentCardEditView view = null;
        int i = this.id;
        if (i == 0) {
            PaymentCardEditPresenter paymentCardEditPresenter = ((PaymentCardEditPresenter.SaveAction) this.target).presenter;
            WeakReference<PaymentCardEditView> weakReference = paymentCardEditPresenter.view;
            if (weakReference != null) {
                view = weakReference.get();
            }
            // The view is held only weakly. If it is gone, saving is skipped entirely, with no
            // progress shown and no request sent.
            if (view == null) {
                return unit;
            }
            PaymentCardEditView view2 = view;
            EditablePaymentCard mutablePaymentCard = paymentCardEditPresenter.mutableCard;
            view2.showSavingProgress();
            PaymentCard it = paymentCardEditPresenter.paymentCard;
            EditablePaymentCard mutablePaymentCard2 = paymentCardEditPresenter.mutableCard;
            // Only the alias token comes from the stored card. Name, bank name, background and the
            // main flag come from the edited copy, mutableCard.
            EditPaymentCard card = new EditPaymentCard(it.getAliasToken(), mutablePaymentCard2.name, mutablePaymentCard2.bankName, mutablePaymentCard2.background, mutablePaymentCard2.main);
            CardBinder cardBinder = (CardBinder) paymentCardEditPresenter.stateLazy.getValue();
            // Both callbacks capture view2, so success and error results go to the same view that
            // showed the progress.
            OnMeansOfPaymentLoaded successCallback = new OnMeansOfPaymentLoaded(view2);
            OnPresenterError errorCallback = new OnPresenterError(view2);
            o0.b.y.a disposables = cardBinder.disposables;
            // A CardService is created from Network.retrofit() on every save rather than kept
            // between calls.
            Object service = Network.retrofit().create(CardService.class);
            // The request chain is passed to cardBinder.disposables.c(...). The success and error
            // consumers wrap the two callbacks built above.
            disposables.c(((CardService) service).editPaymentCard(card).g(o0.b.d0.a.b).d(o0.b.x.a.a.a())
                    .e(new SuccessConsumer<>(successCallback), new ErrorConsumer<>(errorCallback)));
        } else if (i == 1) {
            ((PaymentCardEditView) this.target).closeScreen();
        } else {
            throw null;
        }
        return unit;
    }
}
