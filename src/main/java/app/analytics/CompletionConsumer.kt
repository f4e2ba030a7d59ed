/*
 * Ignores the content of the StatusResponse and runs the callback once for each received value.
 */
package app.analytics

import by.st.dp.beans.common.StatusResponse
import io.reactivex.functions.Consumer

class CompletionConsumer(val callback: () -> Unit) : Consumer<StatusResponse> {
    override fun accept(t: StatusResponse) {
        callback()
    }

}
