/*
 * Casts each value to CoffeeListResponse and passes it unchanged to the callback; any other type
 * throws ClassCastException.
 */
package app.analytics

import by.st.dp.beans.goods.coffee.CoffeeListResponse
import io.reactivex.functions.Consumer

internal class CoffeeListForwarder<T>(val callback: (CoffeeListResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val coffees = value as CoffeeListResponse
        callback(coffees)
    }
}
