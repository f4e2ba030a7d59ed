/*
 * When the receipt arrives, hides progress and opens the receipt screen.
 */
package app.cafe.result

import by.st.dp.beans.receipt.GoodReceipt

class ReceiptShowHandler(private val view: CafeResultView) : (GoodReceipt) -> Unit {
    override fun invoke(receipt: GoodReceipt) {
        view.hideProgress3()
        view.openReceipt(receipt)
    }
}
