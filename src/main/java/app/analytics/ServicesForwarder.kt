/*
 * Casts each value to Services and passes it unchanged to the callback; any other type throws
 * ClassCastException.
 */
package app.analytics

import by.st.dp.beans.service.Services
import io.reactivex.functions.Consumer

internal class ServicesForwarder<T>(val callback: (Services) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val services = value as Services
        callback(services)
    }
}
