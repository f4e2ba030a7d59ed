/*
 * Drives the payment card edit screen. User edits go into a mutable EditablePaymentCard built from
 * the original PaymentCard, and each change is also pushed to the view. When the user leaves,
 * onSave compares that working copy with a fresh copy rebuilt from the original to decide whether
 * to offer saving. Saving and unbinding build a CardService call through Retrofit, run it on the
 * io scheduler and deliver results on the main thread. Their subscriptions are kept in the lazily
 * created CardBinder so that detachView can clear them.
 */
package app.card.payment.edit

import app.analytics.CardBinder
import app.api.createRetrofit
import app.payment.card.edit.EditablePaymentCard
import by.st.dp.beans.card.EditPaymentCard
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import by.st.dp.network.services.CardService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentCardEditPresenter(
        private val paymentCard: PaymentCard,
        val isEditable: Boolean
) : MvpBasePresenter<PaymentCardEditView>(), PaymentCardEditContract {

    /**
     * Working copy that every edit writes to. The presenter never writes to paymentCard, so onSave
     * can compare this copy against one rebuilt from it.
     */
    private val mutableCard = EditablePaymentCard(paymentCard, isEditable)
    /**
     * Created on first use and holds the disposables of the save and unbind requests.
     */
    private val state by lazy { CardBinder() }

    override fun detachView() {
        // Clears the request subscriptions added in onSaveCard and onUnbindCard before the view is
        // detached.
        state.disposables.clear()
        super.detachView()
    }

    override fun onSave() {
        ifViewAttached { view ->
            // Ask before leaving only when the card differs from its original state
            val currText = EditablePaymentCard(paymentCard, isEditable)
            if (mutableCard != currText) {
                // Choosing save runs onSaveCard, and choosing discard closes the screen without
                // sending anything.
                view.showSaveDialog({ onSaveCard() }, { view.closeScreen() })
            } else view.closeScreen()
        }
    }

    override fun onLoadCard() = ifViewAttached { view -> view.showCard(mutableCard, paymentCard) }


    override fun onPickColor() {
        ifViewAttached { view ->
            view.pickColor(mutableCard, {
                // The working copy is updated first, so a later onSave or onSaveCard sees the
                // picked color.
                mutableCard.background = it
                view.setCardColor(it)
            })
        }
    }

    override fun onSaveCard() {
        ifViewAttached { view ->
            val presentation = mutableCard
            view.showSavingProgress()
            // Only the card's aliasToken plus the edited name, bankName, background and isMain are
            // sent to the backend.
            val backendChanges = EditPaymentCard(
                    paymentCard.aliasToken,
                    presentation.name,
                    presentation.bankName,
                    presentation.background,
                    presentation.isMain
            )
            val state = state
            // On success the returned MeansOfPayment goes to onCardUnbound, the same view callback
            // used after unbinding.
            val consumer: (MeansOfPayment) -> Unit = {
                view.onCardUnbound(it)
                view.hideSavingProgress()
            }
            val errorCallback: (Throwable) -> Unit = {
                view.hideSavingProgress()
                view.showError2(it)
            }
            // subscribeOn moves the request onto the io scheduler, and observeOn returns both
            // callbacks to the main thread because they update the view.
            state.disposables.add(createRetrofit()
                    .create(CardService::class.java)
                    .editPaymentCard(backendChanges)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, errorCallback))
        }
    }

    override fun onPickNumber() {
        // The picked value may be null, and it is stored as the card name and shown as is.
        ifViewAttached { view -> view.pickCardNumber(mutableCard, { mutableCard.name = it; view.setCardName(it) }) }
    }

    override fun onUnbindCard() {
        ifViewAttached { view ->
            view.showUnbindDialog {
                view.showUnbindingProgress()
                val state = state
                val successCallback: (MeansOfPayment) -> Unit = {
                    view.onCardUnbound(it)
                    view.hideUnbindingProgress()
                }
                val errorCallback: (Throwable) -> Unit = { err ->
                    view.hideUnbindingProgress()
                    view.showError2(err)
                }
                state.disposables.add(createRetrofit()
                        .create(CardService::class.java)
                        .unbindMeanOfPayment(paymentCard.aliasToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(successCallback, errorCallback))
            }
        }
    }

    /**
     * Sets the working copy's isMain flag and mirrors it in the view, so the flag is included in
     * the next save.
     */
    override fun setMasked(isMain: Boolean) {
        ifViewAttached { view ->
            mutableCard.isMain = isMain
            view.setMainChecked(isMain)
        }
    }

}
