/*
 * Casts each emitted item to Throwable and passes it to callback.
 */
package app.analytics

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        callback.invoke(t as Throwable)
    }

}
