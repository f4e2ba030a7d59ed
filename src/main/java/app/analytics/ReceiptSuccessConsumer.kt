/*
 * Forwards each GoodReceipt it receives unchanged to the wrapped callback lambda.
 */
package app.analytics

import by.st.dp.beans.receipt.GoodReceipt
import io.reactivex.functions.Consumer

class ReceiptSuccessConsumer(val callback: (GoodReceipt) -> Unit) : Consumer<GoodReceipt> {
    override fun accept(t: GoodReceipt) {
        callback(t)
    }

}
