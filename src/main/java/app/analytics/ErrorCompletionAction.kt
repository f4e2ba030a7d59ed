/*
 * Casts each value to Throwable, then calls the callback without passing the value on.
 */
package app.analytics

import io.reactivex.functions.Consumer

internal class ErrorCompletionAction<T>(val callback: () -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val throwable = value as Throwable
        callback()
    }
}
