/*
 * Casts each value to MeansOfPayment and passes it unchanged to the callback; any other type
 * throws ClassCastException.
 */
package app.analytics

import by.st.dp.beans.card.MeansOfPayment
import io.reactivex.functions.Consumer

internal class PaymentMethodForwarder<T>(val callback: (MeansOfPayment) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val mop = value as MeansOfPayment
        callback(mop)
    }
}
