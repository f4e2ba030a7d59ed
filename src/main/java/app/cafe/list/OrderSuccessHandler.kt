package app.cafe.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.receipt.GoodReceipt

/**
 * Shows the receipt with the mean of payment the order was sent with.
 */
class OrderSuccessHandler(private val meanOfPayment: MeanOfPayment,
                          private val view: PaymentSelectView)
    : (GoodReceipt) -> Unit {
    override fun invoke(receipt: GoodReceipt) {
        view.hideProgress3()
        view.showReceipt(receipt, meanOfPayment)
    }
}
