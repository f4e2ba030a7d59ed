/*
 * Hides progress, then shows the receipt when it has no basket error, and otherwise the
 * calculation screen with the presenter's current mean of payment.
 */
package coffee.list

import by.st.dp.beans.receipt.GoodReceipt

internal class ReceiptSuccessListener(private val outer: CoffeePresenter, private val view: CoffeeListView) : (GoodReceipt) -> Unit {

    override fun invoke(receipt: GoodReceipt) {
        view.hideProgress3()

        if (receipt.basketError == null) {
            view.showPaymentResult(receipt)
        } else {
            view.showCalculation(receipt, outer.meanOfPayment!!)
        }
    }

}
