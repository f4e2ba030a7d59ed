package app.analytics

import by.st.dp.beans.common.StatusResponse

/**
 * The unchecked cast in a() requires T to be a StatusResponse at runtime. Any other type throws
 * ClassCastException when the callback fires.
 */
class SuccessCallback<T>(private val callback: (StatusResponse) -> Unit) : o0.b.z.f<T> {
    @Suppress("UNCHECKED_CAST") override fun a(t: T): Unit = t.let { callback(it as StatusResponse) }
}
