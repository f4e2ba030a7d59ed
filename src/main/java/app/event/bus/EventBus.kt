/*
 * An event bus keyed by integers. Subscriptions are grouped under a lifecycle object, and
 * unsubscribe disposes that whole group at once.
 */
package app.event.bus

interface EventBus {

    fun unsubscribe(lifecycle: Any)
    fun <T : Any> post(key: Int, value: T)
    fun <T> subscribe2(lifecycle: Any, key: Int, onReceive: (T) -> Unit): io.reactivex.disposables.Disposable
    fun <T> subscribeWithCallbacks(
        lifecycle: Any,
        key: Int,
        onLoading: () -> Unit,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): io.reactivex.disposables.Disposable
}
