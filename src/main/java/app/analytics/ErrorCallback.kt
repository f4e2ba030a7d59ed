package app.analytics

/**
 * The unchecked cast in a() requires T to be a Throwable at runtime. Any other type throws
 * ClassCastException.
 */
class ErrorCallback<T>(private val callback: (Throwable) -> Unit) : o0.b.z.f<T> {
    @Suppress("UNCHECKED_CAST") override fun a(t: T): Unit = t.let { callback(it as Throwable) }
}
