/*
 * Holds a CompositeDisposable that gathers subscriptions so they can be cancelled together.
 */
package app.analytics

import io.reactivex.disposables.CompositeDisposable

class DisposableHolder {

    val disposables = CompositeDisposable()

}
