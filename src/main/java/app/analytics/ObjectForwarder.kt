/*
 * Passes every value straight to the callback with no cast or conversion.
 */
package app.analytics

import io.reactivex.functions.Consumer

internal class ObjectForwarder<T>(val callback: (Any) -> Unit): Consumer<Any> {
    override fun accept(value: Any) {
        callback(value)
    }
}
