/*
 * An error handler that does nothing, so any Throwable given is dropped.
 */
package app.analytics

internal object ErrorIgnorer : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
    }

}
