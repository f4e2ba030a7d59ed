/*
 * Casts each emitted item to PreBindCardResponse and forwards it to the private callback.
 */
package app.analytics

import by.st.dp.beans.card.PreBindCardResponse
import io.reactivex.functions.Consumer

class PreBindCardConsumer<T>(private val callback: (PreBindCardResponse) -> Unit) : Consumer<T> {

    override fun accept(t: T) = callback.invoke(t as PreBindCardResponse)

}
