package adsdk.shared.ads.internal.slideshow

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView

import ad.model.Advertising
import ads.slideshow.SlideshowListener
import adsdk.shared.ads.internal.state.ViewState
import adsdk.shared.ads.internal.state.dispatchState

/**
 * Shows [items] one after another in [imageView] (through its listener), each for its own
 * duration in seconds, and starts again from the first after the last. AdView pauses and resumes
 * it through [timer].
 */
class SlideshowController(val imageView: ImageView) {

    /** Slides shown when no duration is given. */
    private val defaultDurationMillis = 5000L

    /** True once [start] has shown a first slide. */
    var started = false

    /** Set by AdView while its host is paused; a paused slideshow is not started by new items. */
    var paused = false

    /** True while the timer is counting down a slide. */
    var running = false

    val items: MutableList<Advertising> = mutableListOf()
    val ads: List<Advertising> get() = items

    var stateListener: ((ViewState) -> Unit)? = null

    private var listener: SlideshowListener? = null
    private var index = -1
    private val shownIds = HashSet<Int>()

    val timer = SlideTimer()

    fun setListener(listener: SlideshowListener) {
        this.listener = listener
    }

    /** Shows the next slide (the first one on the first call) and starts its timer. */
    fun start() {
        if (items.isEmpty()) {
            listener?.hide()
            return
        }
        started = true
        running = true
        showNext()
        dispatchState(stateListener, ViewState.Started)
    }

    private fun showNext() {
        if (items.isEmpty()) {
            running = false
            listener?.hide()
            dispatchState(stateListener, ViewState.Stopped)
            return
        }
        index = (index + 1) % items.size
        val ad = items[index]
        listener?.onIndexChanged(index)
        listener?.show(ad, shownIds.add(ad.id))
        val duration = if (ad.duration > 0) ad.duration * 1000L else defaultDurationMillis
        timer.schedule(duration)
    }

    /** Counts down the current slide on the main thread; message 1 is its tick. */
    inner class SlideTimer {
        var startTime = 0L
        var stopTime = 0L
        var cancelled = false

        /** Time left of the current slide, frozen while paused. */
        var millisLeft = 0L

        var paused = false
            set(value) {
                if (value && !field) {
                    millisLeft = maxOf(0L, stopTime - SystemClock.elapsedRealtime())
                }
                field = value
            }

        val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == 1) tick()
            true
        }

        internal fun schedule(durationMillis: Long) {
            synchronized(this) {
                cancelled = false
                paused = false
                millisLeft = durationMillis
                startTime = SystemClock.elapsedRealtime()
                stopTime = startTime + durationMillis
                handler.removeMessages(1)
                handler.sendMessage(handler.obtainMessage(1))
            }
        }

        private fun tick() {
            synchronized(this) {
                if (paused || cancelled) return
                val left = stopTime - SystemClock.elapsedRealtime()
                millisLeft = maxOf(0L, left)
                if (left > 0L) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), left)
                    return
                }
            }
            finish()
        }

        /** The current slide's time is over: the next one is shown. */
        fun finish() {
            handler.removeMessages(1)
            millisLeft = 0L
            showNext()
        }
    }
}
