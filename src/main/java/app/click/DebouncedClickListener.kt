package app.click

import android.view.View

abstract class DebouncedClickListener(private val delayMillis: Long) : View.OnClickListener {

    abstract fun onDelayedClick(v: View?)

    companion object {
        // Shared by all listeners: further clicks are ignored until the delay has passed
        private var clicked = false
        private val ResetClickFlag = Runnable { clicked = false }
    }

    /**
     * The flag is shared, so a click on any debounced view blocks all of them until the reset
     * runs.
     */
    override fun onClick(v: View?) {
        if (!clicked) {
            clicked = true
            // The flag is set before the action runs, so clicks the action itself triggers are
            // ignored too.
            v?.postDelayed(ResetClickFlag, delayMillis)
            onDelayedClick(v)
        }
    }

}
