/*
 * Handles a finished order calculation by hiding the progress indicator, then handing the
 * response, the presenter's payment means and its vehicle to the view; it throws if no payment
 * means is set.
 */
package app.fuel.payment

import by.st.dp.beans.payment.CalculateOrderResponse

class CalculateOrderCallback(
    private val outer: PaymentPresenter,

    private val view: PaymentView
) : Function1<CalculateOrderResponse, Unit> {

    override fun invoke(calculateOrderResponse: CalculateOrderResponse) {
        view.hideProgress3()

        view.showPaymentResult(
            result = calculateOrderResponse,
            meanOfPayment = outer.meanOfPayment!!,
            vehicle = outer.vehicle
        )
    }
}
