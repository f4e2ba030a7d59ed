/*
 * On unbind success, tells the view which MeansOfPayment resulted, then closes the unbinding
 * progress.
 */
package app.ui.editfuelcard

import by.st.dp.beans.card.MeansOfPayment

class UnbindSuccessHandler(
    private val unbindScope: UnbindAction
) : (MeansOfPayment) -> Unit {
    override fun invoke(payment: MeansOfPayment) {
        unbindScope.view.onCardUnbound(payment)
        unbindScope.view.hideUnbindingProgress()
    }
}
