/*
 * Casts each value to Throwable and hands it to the callback; any other type throws
 * ClassCastException.
 */
package app.analytics

import io.reactivex.functions.Consumer

internal class SubscriptionErrorForwarder<T>(val callback: (Throwable) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val throwable = value as Throwable
        callback(throwable)
    }
}
