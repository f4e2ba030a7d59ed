/*
 * Casts each emitted item to MeansOfPayment; another type throws ClassCastException before
 * callback runs.
 */
package app.analytics

import by.st.dp.beans.card.MeansOfPayment
import io.reactivex.functions.Consumer

class MeansOfPaymentConsumer<T>(val callback: (MeansOfPayment) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        callback.invoke(t as MeansOfPayment)
    }

}
