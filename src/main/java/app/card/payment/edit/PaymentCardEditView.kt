/*
 * Screen operations the edit presenter drives: showing the card and its fields, and opening
 * pickers and dialogs whose results return through the given lambdas. It also covers showing and
 * hiding progress for saving and unbinding, reporting errors and closing the screen.
 */
package app.card.payment.edit

import app.payment.card.edit.EditablePaymentCard
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import com.hannesdorfmann.mosby3.mvp.MvpView

interface PaymentCardEditView : MvpView {

    fun showCard(card: EditablePaymentCard, backend: PaymentCard)

    fun pickColor(card: EditablePaymentCard, onColorPicked: (String) -> Unit)

    fun showSaveDialog(onSaveRequested: () -> Unit, onDiscardChanges: () -> Unit)

    fun closeScreen()

    fun setCardColor(color: String)

    fun pickCardNumber(card: EditablePaymentCard, onNumberPicked: (String?) -> Unit)

    fun showUnbindDialog(onUnbindConfirmed: () -> Unit)

    fun showUnbindingProgress()

    fun hideUnbindingProgress()

    /**
     * This is called after a successful unbind and also after a successful save.
     */
    fun onCardUnbound(payment: MeansOfPayment)

    fun showError2(throwable: Throwable)

    fun showSavingProgress()

    fun hideSavingProgress()

    fun setCardName(name: String?)

    fun setMainChecked(value: Boolean)
}
