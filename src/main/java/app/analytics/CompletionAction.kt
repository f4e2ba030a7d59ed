/*
 * Adapts a no-argument callback to an RxJava Action, calling it each time run is invoked.
 */
package app.analytics

import io.reactivex.functions.Action

internal class CompletionAction(val callback: () -> Unit): Action {
    override fun run() {
        callback()
    }
}
