package app.analytics

/**
 * The unchecked cast in accept() requires T to be a Throwable at runtime. Any other type throws
 * ClassCastException.
 */
class ErrorCallback<T>(private val callback: (Throwable) -> Unit) : io.reactivex.functions.Consumer<T> {
    @Suppress("UNCHECKED_CAST") override fun accept(t: T): Unit = t.let { callback(it as Throwable) }
}
