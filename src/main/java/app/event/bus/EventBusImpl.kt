package app.event.bus

import android.util.SparseArray

object EventBusImpl : EventBus {

    /**
     * There is one subject per key. It is created on the first post or subscribe for that key, so
     * a post with no subscriber still creates one.
     */
    private val subjects = SparseArray<io.reactivex.subjects.Subject<Any>>()
    /**
     * Lifecycle objects are map keys, so equals and hashCode decide the grouping. They are held
     * until unsubscribe.
     */
    private val disposables = HashMap<Any, io.reactivex.disposables.CompositeDisposable>()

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
    ): io.reactivex.disposables.Disposable = subscribe2(lifecycle, key, ResponseHandler<T>(onLoading, onSuccess, onError))

    override fun <T> subscribe2(
        lifecycle: Any,
        key: Int,
        onReceive: (T) -> Unit
    ): io.reactivex.disposables.Disposable {
        // The subscription is already active before it is stored in the container.
        val disposable = subjectFor(key).subscribe(ReceiveConsumer(onReceive))
        var compositeDisposable = disposables[lifecycle]
        if (compositeDisposable == null) {
            compositeDisposable = io.reactivex.disposables.CompositeDisposable()
            disposables[lifecycle] = compositeDisposable
        }
        // Добавляем подписку в контейнер; если контейнер уже освобожден, сразу освобождаем подписку
        var added = false
        if (!compositeDisposable.isDisposed) {
            // add() reads isDisposed again under its lock, because it can change between the first
            // check and taking the lock (its resources set and disposed flag are package-private).
            added = compositeDisposable.add(disposable)
        }
        // A subscription that was not stored is disposed at once, but it is still returned to the
        // caller.
        if (!added) {
            disposable.dispose()
        }
        return disposable
    }

    @Suppress("UNCHECKED_CAST")
    private fun subjectFor(eventId: Int): io.reactivex.subjects.Subject<Any> {
        return subjects[eventId] ?: createSubjectFor(eventId)
    }

    /**
     * Создает тему под определенный тип событий. Для событий 1, 2, 4 и 5 создается тема BehaviorSubject,
     * для всех остальных - PublishSubject
     */
    private fun createSubjectFor(eventId: Int): io.reactivex.subjects.Subject<Any> {
        val subject: io.reactivex.subjects.Subject<Any> = when (eventId) {
            1,
            2,
            4,
            5 -> io.reactivex.subjects.BehaviorSubject.create()
            else -> io.reactivex.subjects.PublishSubject.create()
        }
        subject.subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        subjects.put(eventId, subject)
        return subject
    }

    /**
     * Вызывает onReceive для необходимого типа событий
     */
    private class ReceiveConsumer<T>(private val onReceive: (T) -> Unit) : io.reactivex.functions.Consumer<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun accept(o: Any) {
            // The cast is not checked here. A subscriber with the wrong T fails when it uses the
            // value.
            onReceive(o as T)
        }
    }
}
