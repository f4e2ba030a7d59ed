package app.cafe.list

import by.st.dp.beans.receipt.GoodReceipt

/**
 * Reads outer.mainMeanOfPayment at success time, so it must still be non-null then.
 */
class OrderSuccessHandler(private val outer: PaymentSelectPresenterImpl,
                          private val view: PaymentSelectView)
    : (GoodReceipt) -> Unit {
    override fun invoke(receipt: GoodReceipt) {
        view.hideProgress3()
        view.showReceipt(receipt, outer.mainMeanOfPayment!!)
    }
}
