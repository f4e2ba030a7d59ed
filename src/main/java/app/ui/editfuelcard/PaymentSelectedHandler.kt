/*
 * After a MeansOfPayment result, reports the unbound card to the view, then closes the saving
 * progress.
 */
package app.ui.editfuelcard

import by.st.dp.beans.card.MeansOfPayment

class PaymentSelectedHandler(
        private val view: EditPaymentCardView
) : (MeansOfPayment) -> Unit {
    override fun invoke(payment: MeansOfPayment) {
        view.onCardUnbound(payment)
        view.hideSavingProgress()
    }
}
