/*
 * Singleton error callback that accepts any Throwable and does nothing with it.
 */
package app.analytics

internal object IgnoreErrorLambda: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
