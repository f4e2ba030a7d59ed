/*
 * Passes each received throwable unchanged to the wrapped callback lambda.
 */
package app.analytics

import io.reactivex.functions.Consumer

class ErrorForwardConsumer(val callback: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback(t)
    }
}
