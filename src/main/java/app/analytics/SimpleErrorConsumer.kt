/*
 * Hands each received throwable straight to the wrapped callback lambda.
 */
package app.analytics

import io.reactivex.functions.Consumer

class SimpleErrorConsumer(val callback: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback(t)
    }
}
