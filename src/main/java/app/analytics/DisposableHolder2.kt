/*
 * Only holds a CompositeDisposable that callers fill and dispose themselves.
 */
package app.analytics

import io.reactivex.disposables.CompositeDisposable

class DisposableHolder2() {

    val disposables = CompositeDisposable()
}
