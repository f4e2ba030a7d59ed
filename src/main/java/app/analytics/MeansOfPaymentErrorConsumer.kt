/*
 * Casts each emitted error to Throwable before passing it to callback.
 */
package app.analytics

import io.reactivex.functions.Consumer

class MeansOfPaymentErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        callback(t as Throwable)
    }

}
