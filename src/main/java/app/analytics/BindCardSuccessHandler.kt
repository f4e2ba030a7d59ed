/*
 * Casts each value to BindCardResponse and passes it unchanged to the callback; any other type
 * throws ClassCastException.
 */
package app.analytics

import by.st.dp.beans.card.BindCardResponse
import io.reactivex.functions.Consumer

internal class BindCardSuccessHandler<T>(val callback: (BindCardResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val bindedCard = value as BindCardResponse
        callback(bindedCard)
    }
}
