/*
 * Wraps a no-argument lambda and runs it when invoked.
 */
package app.about

class CallbackAction(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}
