/*
 * Casts each emitted item to Throwable and hands it to callback.
 */
package app.analytics

import io.reactivex.functions.Consumer

class ThrowableConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        callback.invoke(t as Throwable)
    }

}
