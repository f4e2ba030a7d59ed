/*
 * Casts each value to Throwable and hands it to the callback; other types throw
 * ClassCastException.
 */
package app.analytics

import io.reactivex.functions.Consumer

internal class ThrowableHandler<T>(val callback: (Throwable) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val e = value as Throwable
        callback(e)
    }
}
