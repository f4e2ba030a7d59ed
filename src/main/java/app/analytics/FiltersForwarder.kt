/*
 * Casts each value to Filters and passes it unchanged to the callback; any other type throws
 * ClassCastException.
 */
package app.analytics

import by.st.dp.beans.service.station.Filters
import io.reactivex.functions.Consumer

internal class FiltersForwarder<T>(val callback: (Filters) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val filters = value as Filters
        callback(filters)
    }
}
