/*
 * Casts each value to StatusResponse and passes it unchanged to the callback; any other type
 * throws ClassCastException.
 */
package app.analytics

import by.st.dp.beans.common.StatusResponse
import io.reactivex.functions.Consumer

internal class StatusResponseForwarder<T>(val callback: (StatusResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val status = value as StatusResponse
        callback(status)
    }
}
