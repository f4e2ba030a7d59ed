/*
 * Two actions for the card edit screen behind one Function0. Branch 0 takes the presenter from a
 * SaveAction, shows saving progress on its view and builds an EditZentaDor from the stored card's
 * alias token plus the edited name, background and main flag. It then sends that to the card
 * service. Branch 1 closes the screen passed as source. The request runs on the io scheduler,
 * reports on the main thread to handlers built around the view, and is tracked in the CardBinder's
 * disposables.
 */
package unnamed;

import by.st.dp.beans.card.EditZentaDor;
import by.st.dp.beans.card.ZentaDor;
import by.st.dp.network.services.CardService;

import app.analytics.CardBinder;
import app.analytics.MeansOfPaymentConsumer;
import app.analytics.ThrowableConsumer;
import app.client.core.network.Network;
import app.ui.editfuelcard.EditPaymentCardView;
import app.client.core.ui.card.fuel.edit.ErrorHandler;
import app.ui.editfuelcard.ZentaDorPresenter.SaveAction;
import app.ui.editfuelcard.ZentaDorPresenter;
import app.ui.editfuelcard.PaymentSelectedHandler;
import card.edit.presenter.model.MutableEditZentaDor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditZentaDorAction extends Lambda implements Function0 {
    // Selects which of the grouped actions runs.
    public final int branch;
    public final Object source;

    @Override
    public final Object invoke() {
        EditPaymentCardView editPaymentCardView;
        Unit unit = Unit.INSTANCE;
        int branch = this.branch;
        if (branch == 0) {
            SaveAction saveAction = (SaveAction) this.source;
            ZentaDorPresenter presenter = saveAction.presenter;
            WeakReference<EditPaymentCardView> viewRef = presenter.viewRef;
            // A null reference or a collected view skips the save entirely: no progress is shown
            // and no request is sent.
            editPaymentCardView = viewRef != null ? viewRef.get() : null;
            if (editPaymentCardView != null) {
                EditPaymentCardView view = (EditPaymentCardView) editPaymentCardView;
                MutableEditZentaDor mutableEditZentaDor = presenter.mutableCard;
                view.showSavingProgress();
                ZentaDor zentaDor = presenter.zentaDor;
                MutableEditZentaDor mutableZentaDor = presenter.mutableCard;
                // Only the alias token comes from the stored card. The name, background and main
                // flag come from the mutable copy, so the request carries the edited values.
                EditZentaDor editZentaDor = new EditZentaDor(zentaDor.getAliasToken(), mutableZentaDor.name, mutableZentaDor.background, mutableZentaDor.isMain);
                // The CardBinder from the presenter's service holder supplies the disposables
                // container that owns the subscription.
                CardBinder cardBinder = (CardBinder) presenter.service.getValue();
                PaymentSelectedHandler successCallback = new PaymentSelectedHandler(view);
                ErrorHandler errorCallback = new ErrorHandler(view);
                CompositeDisposable disposables = cardBinder.disposables;
                Object create = Network.retrofit().create(CardService.class);
                disposables.add(((CardService) create).editZentaDor(editZentaDor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MeansOfPaymentConsumer<>(successCallback), new ThrowableConsumer<>(errorCallback)));
            }
        } else if (branch == 1) {
            ((EditPaymentCardView) this.source).closeScreen();
        } else {
            // Any branch other than 0 or 1 ends in a NullPointerException.
            throw null;
        }
        return unit;
    }

    public EditZentaDorAction(int i, Object obj) {
        super(0);
        this.branch = i;
        this.source = obj;
    }
}
