/*
 * Holds the card being edited and turns view events into changes to it, dialogs and a network
 * save. Color, name and main-flag edits are written into mutableCard, while the constructor values
 * stay as they came in. On back, a fresh copy built from those values is compared with mutableCard
 * to choose between the save prompt and closing. Save requests are tracked in the binder's
 * disposables, which detachView clears.
 */
package app.ui.editfuelcard

import app.analytics.CardBinder
import app.analytics.MeansOfPaymentConsumer
import app.analytics.ThrowableConsumer
import app.api.createRetrofit
import card.edit.presenter.model.MutableEditZentaDor
import by.st.dp.beans.card.EditZentaDor
import by.st.dp.beans.card.ZentaDor
import by.st.dp.network.services.CardService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Edits go into mutableCard. zentaDor and isMain are kept untouched as the baseline for detecting
 * changes on back.
 */
class ZentaDorPresenter(val zentaDor: ZentaDor, private val isMain: Boolean) :
    MvpBasePresenter<EditPaymentCardView>(),
    EditPaymentCardPresenter {
    /**
     * Created on first use; detachView also reads it, so it is created on detach even if nothing
     * was saved.
     */
    val service by lazy { CardBinder() }
    val mutableCard =
        MutableEditZentaDor(zentaDor, isMain)

    override fun onBackPressed() {
        ifViewAttached { view ->
            // Offer to save only when the card was edited
            val original = MutableEditZentaDor(zentaDor, isMain)
            // This needs value equality in MutableEditZentaDor. With identity equality, a fresh
            // copy always differs and the save prompt always appears.
            if (mutableCard != original) {
                // Yes runs the same save as the save button; no leaves without saving.
                view.showSaveDialog({onSaveClick()},{view.closeScreen()})
            } else {
                view.closeScreen()
            }
        }
    }

    override fun onViewCreated() {
        ifViewAttached { view -> view.showCardDetails(mutableCard, zentaDor) }
    }

    override fun detachView() {
        // Clearing before detaching disposes of pending save subscriptions, so their results are
        // no longer delivered.
        service.disposables.clear()
        super.detachView()
    }

    override fun onColorClick() {
        ifViewAttached { view ->
            view.showColorDialog(mutableCard) { color ->
                mutableCard.background = color
                // The color is stored in mutableCard first, which is what onBackPressed later
                // compares; this line only redraws the indicator.
                view.setCardColor(color)
            }
        }
    }

    override fun onSaveClick() {
        ifViewAttached { view ->
            val mutableCard = mutableCard
            view.showSavingProgress()
            // The request pairs the original card's aliasToken with the edited name, background
            // and main flag. For example, after only a color change, the name and flag go out
            // unchanged.
            val editCard = EditZentaDor(
                zentaDor.aliasToken,
                mutableCard.name,
                mutableCard.background,
                mutableCard.isMain
            )
            val paymentSelectedHandler = PaymentSelectedHandler(view)
            val errorHandler = ErrorHandler(view)
            // The call runs on the io scheduler, and its result is delivered on the Android main
            // thread to handlers that hold the view.
            service.disposables.add(
                createRetrofit().create(CardService::class.java).editZentaDor(editCard)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(MeansOfPaymentConsumer(
                        paymentSelectedHandler), ThrowableConsumer(errorHandler)
                    )
            )
        }
    }

    override fun onNameClick() {
        ifViewAttached { view ->
            view.showNameDialog(mutableCard,
                CardNameUpdater(
                    this,
                    view
                )
            )
        }
    }

    override fun onUnbindClick() {
        ifViewAttached { view ->
            view.showUnbindDialog(
                UnbindAction(
                    this,
                    view
                )
            )
        }
    }

    override fun onMainChanged(isChecked: Boolean) {
        ifViewAttached { view ->
            mutableCard.isMain = isChecked
            // setMainChecked redraws the switch with its listener detached, so this does not call
            // onMainChanged again.
            view.setMainChecked(isChecked)
        }
    }
}
