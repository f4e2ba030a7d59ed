/*
 * Adapts a lambda to the debounced click base, so it runs only for clicks that get through.
 */
package app.click

import android.view.View

class DelayedClickListener(
    private val action: (View?) -> Unit,
    intervalMillis: Long,
    delayMillis: Long
) : DebouncedClickListener(delayMillis) {

    override fun onDelayedClick(v: View?) {
        action.invoke(v)
    }
}
