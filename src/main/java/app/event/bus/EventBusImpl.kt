package app.event.bus

import android.util.SparseArray

object EventBusImpl : EventBus {

    /**
     * There is one subject per key. It is created on the first post or subscribe for that key, so
     * a post with no subscriber still creates one.
     */
    private val subjects = SparseArray<o0.b.e0.d<Any>>()
    /**
     * Lifecycle objects are map keys, so equals and hashCode decide the grouping. They are held
     * until unsubscribe.
     */
    private val disposables = HashMap<Any, o0.b.y.a>()

    override fun unsubscribe(lifecycle: Any) {
        // Removing the entry means a later subscribe with the same lifecycle gets a new container.
        // An unknown lifecycle does nothing.
        val removedDisposable = disposables.remove(lifecycle)
        removedDisposable?.dispose()
    }

    override fun <T: Any> post(key: Int, value: T) {
        subjectFor(key).onNext(value)
    }

    override fun <T> subscribeWithCallbacks(
        lifecycle: Any,
        key: Int,
        onLoading: () -> Unit,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): o0.b.y.b = subscribe2(lifecycle, key, ResponseHandler<T>(onLoading, onSuccess, onError))

    override fun <T> subscribe2(
        lifecycle: Any,
        key: Int,
        onReceive: (T) -> Unit
    ): o0.b.y.b {
        // The subscription is already active before it is stored in the container.
        val disposable = subjectFor(key).subscribe(ReceiveConsumer(onReceive))
        var compositeDisposable = disposables[lifecycle]
        if (compositeDisposable == null) {
            compositeDisposable = o0.b.y.a()
            disposables[lifecycle] = compositeDisposable
        }
        // Добавляем подписку в контейнер; если контейнер уже освобожден, сразу освобождаем подписку
        var added = false
        if (!compositeDisposable.p) {
            synchronized(compositeDisposable) {
                // p is read again under the lock, because it can change between the first check
                // and taking the lock.
                if (!compositeDisposable.p) {
                    var resources = compositeDisposable.o
                    if (resources == null) {
                        resources = o0.b.a0.i.k<o0.b.y.b>(2, 0.75F)
                        compositeDisposable.o = resources
                    }
                    o0.b.a0.b.b.b(disposable, "d is null")
                    resources.a(disposable)
                    added = true
                }
            }
        }
        // A subscription that was not stored is disposed at once, but it is still returned to the
        // caller.
        if (!added) {
            disposable.dispose()
        }
        return disposable
    }

    @Suppress("UNCHECKED_CAST")
    private fun subjectFor(eventId: Int): o0.b.e0.d<Any> {
        return subjects[eventId] ?: createSubjectFor(eventId)
    }

    /**
     * Создает тему под определенный тип событий. Для событий 1, 2, 4 и 5 создается тема o0.b.e0.a,
     * для всех остальных - o0.b.e0.b
     */
    private fun createSubjectFor(eventId: Int): o0.b.e0.d<Any> {
        val subject: o0.b.e0.d<Any> = when (eventId) {
            1,
            2,
            4,
            5 -> o0.b.e0.a()
            else -> o0.b.e0.b()
        }
        subject.subscribeOn(o0.b.x.a.a.a())
        subjects.put(eventId, subject)
        return subject
    }

    /**
     * Вызывает onReceive для необходимого типа событий
     */
    private class ReceiveConsumer<T>(private val onReceive: (T) -> Unit) : o0.b.z.f<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun a(o: Any) {
            // The cast is not checked here. A subscriber with the wrong T fails when it uses the
            // value.
            onReceive(o as T)
        }
    }
}
