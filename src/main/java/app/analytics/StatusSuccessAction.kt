/*
 * Checks that each value is a StatusResponse, then calls the callback with no argument.
 */
package app.analytics

import by.st.dp.beans.common.StatusResponse
import io.reactivex.functions.Consumer

internal class StatusSuccessAction<T>(val callback: () -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val status = value as StatusResponse
        callback()
    }
}
