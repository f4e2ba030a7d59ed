/*
 * Casts each emitted item to PaymentResultResponse and forwards it; any other type throws
 * ClassCastException.
 */
package app.analytics

import by.st.dp.beans.payment.PaymentResultResponse
import io.reactivex.functions.Consumer

class PaymentResultConsumer<T>(val callback: (PaymentResultResponse) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        callback.invoke(t as PaymentResultResponse)
    }

}
