package app.analytics

import by.st.dp.beans.common.StatusResponse

/**
 * The unchecked cast in accept() requires T to be a StatusResponse at runtime. Any other type throws
 * ClassCastException when the callback fires.
 */
class SuccessCallback<T>(private val callback: (StatusResponse) -> Unit) : io.reactivex.functions.Consumer<T> {
    @Suppress("UNCHECKED_CAST") override fun accept(t: T): Unit = t.let { callback(it as StatusResponse) }
}
