package app.ui.editfuelcard

import app.analytics.CardBinder
import app.analytics.MeansOfPaymentConsumer
import app.analytics.ThrowableConsumer
import app.api.Network
import card.edit.presenter.model.MutableEditZentaDor
import by.st.dp.beans.card.EditZentaDor
import by.st.dp.beans.card.ZentaDor
import by.st.dp.network.services.CardService
import j.g.a.c.b

/**
 * Edits go into mutableCard. zentaDor and isMain are kept untouched as the baseline for detecting
 * changes on back.
 */
class ZentaDorPresenter(private val zentaDor: ZentaDor, private val isMain: Boolean) :
    b<EditPaymentCardView>(),
    EditPaymentCardPresenter {
    private val service by lazy { CardBinder() }
    private val mutableCard =
        MutableEditZentaDor(zentaDor, isMain)

    override fun onBackPressed() {
        r1 { view ->
            // Offer to save only when the card was edited
            val original = MutableEditZentaDor(zentaDor, isMain)
            // This needs value equality in MutableEditZentaDor. With identity equality, a fresh
            // copy always differs and the save prompt always appears.
            if (mutableCard != original) {
                // Yes sends the save request; No closes without saving.
                view.showSaveDialog({onSaveClick()},{view.closeScreen()})
            } else {
                view.closeScreen()
            }
        }
    }

    override fun onViewCreated() {
        r1 { view -> view.showCardDetails(mutableCard, zentaDor) }
    }

    override fun X() {
        service.disposables.d()
        super.X()
    }

    override fun onColorClick() {
        r1 { view ->
            view.showColorDialog(mutableCard) { color ->
                mutableCard.background = color
                view.setCardColor(color)
            }
        }
    }

    override fun onSaveClick() {
        r1 { view ->
            val mutableCard = mutableCard
            // Nothing in this method hides the progress; that is left to the handlers built from
            // view.
            view.showSavingProgress()
            // The card is identified only by aliasToken. The name, colour and main flag come from
            // the edited copy.
            val editCard = EditZentaDor(
                zentaDor.aliasToken,
                mutableCard.name,
                mutableCard.background,
                mutableCard.isMain
            )
            val paymentSelectedHandler = PaymentSelectedHandler(view)
            val errorHandler = ErrorHandler(view)
            service.disposables.c(
                Network.retrofit().create(CardService::class.java).editZentaDor(editCard)
                    .g(o0.b.d0.a.b).d(o0.b.x.a.a.a())
                    .e(MeansOfPaymentConsumer(
                        paymentSelectedHandler), ThrowableConsumer(errorHandler)
                    )
            )
        }
    }

    override fun onNameClick() {
        r1 { view ->
            view.showNameDialog(mutableCard,
                CardNameUpdater(
                    this,
                    view
                )
            )
        }
    }

    override fun onUnbindClick() {
        r1 { view ->
            view.showUnbindDialog(
                UnbindAction(
                    this,
                    view
                )
            )
        }
    }

    override fun onMainChanged(isChecked: Boolean) {
        r1 { view ->
            mutableCard.isMain = isChecked
            view.setMainChecked(isChecked)
        }
    }
}
