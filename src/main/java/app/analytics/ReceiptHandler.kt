/*
 * Casts each value to GoodReceipt and passes it unchanged to the callback; any other type throws
 * ClassCastException.
 */
package app.analytics

import by.st.dp.beans.receipt.GoodReceipt
import io.reactivex.functions.Consumer

internal class ReceiptHandler<T>(val callback: (GoodReceipt) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val receipt = value as GoodReceipt
        callback(receipt)
    }
}
