package coffee.calculation

import app.receipt.listener.ReceiptListener
import j.g.a.c.d

interface CoffeeCalculationContract : d<ReceiptListener> {
    fun cancelPayment(checkNo: String)
    /**
     * aliasToken comes from the chosen MeanOfPayment; checkNo identifies the basket.
     */
    fun forcePayment(checkNo: String, aliasToken: String)
    fun release()
}
