/*
 * Casts each emitted item to MeansOfPayment and forwards it to callback.
 */
package app.analytics

import by.st.dp.beans.card.MeansOfPayment
import io.reactivex.functions.Consumer

class CardMeansOfPaymentConsumer<T>(val callback: (MeansOfPayment) -> Unit) : Consumer<T> {

    override fun accept(t: T) = callback.invoke(t as MeansOfPayment)

}
