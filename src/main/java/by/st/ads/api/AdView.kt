/*
 * Shows an ad slideshow inside a ConstraintLayout that is configured from its XML attributes when
 * it is built. Construction inflates the layout, connects a SlideshowController to the image,
 * hides the root and applies background color, scale type and image height from the styled
 * attributes. startLoading launches one load on the view's main-thread scope, and showProposals
 * launches the display of up to three stored proposals. pause and resume stop and restart the
 * slideshow timer, either when called directly or when driven by a bound Lifecycle. Detaching from
 * the window cancels the scope and every coroutine still running on it.
 */
package by.st.ads.api

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import by.st.ads.internal.network.models.response.Proposal

import by.st.drivepay.R
import ads.api.AdBinder
import ads.api.AdsApi
import ads.api.AdsCallback
import ads.api.loadAdvertising
import ads.api.loadProposals
import app.ui.binding.ItemViewHolder
import adsdk.shared.ads.databinding.AdviewBinding
import adsdk.shared.ads.internal.slideshow.SlideshowController
import adsdk.shared.ads.internal.state.ViewState
import adsdk.shared.ads.internal.state.dispatchState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Ads callback, set by [setAdListener].
     */
    internal var listener: AdsCallback? = null

    /**
     * Position of the ad, read from the view attributes.
     */
    internal var position: Int = -1
        set(value) {
            if (field == value) return
            field = value
        }

    /**
     * Shared AdsApi instance; startLoading takes its logger from here.
     */
    internal val loggerHolder = AdsApi.getInstance()

    private lateinit var binding: AdviewBinding
    internal lateinit var slideshow: SlideshowController

    internal var resumed = false
    /**
     * Set by the first startLoading call and never reset in this class, so later calls launch
     * nothing.
     */
    internal var loadStarted = false
    internal var proposalsShown = false
    internal val proposals: MutableList<Proposal> = mutableListOf()
    /**
     * Main.immediate runs launched code at once when the caller is already on the main thread;
     * with a plain Job, one failing child cancels the whole scope.
     */
    internal val scope = CoroutineScope(Job() + Dispatchers.Main.immediate)

    /**
     * attached and lifecycleBound are set only by the binding paths; startLoading reads them to
     * decide whether to warn.
     */
    private var attached = false
    private var lifecycleBound = false

    init {
        binding = AdviewBinding.inflate(LayoutInflater.from(context), this)
        slideshow = SlideshowController(binding.vAdImage)
        slideshow.setListener(AdBinder(ItemViewHolder(binding.root, binding.vAdImage, null), this))

        val a = context.obtainStyledAttributes(attrs, R.styleable.AdView, 0, 0)
        // A view is never attached during its constructor, so this call always goes through
        // AttachStateListener and binds on the first attach.
        if (a.getBoolean(1, false)) {
            bindToLifecycle()
        }

        position = a.getInteger(2, -1)
        val view: View = binding.root
        view.isVisible = false
        view.setBackgroundColor(a.getColor(0, Color.GRAY))

        // An absent attribute defaults to 3, which gives FIT_XY; any value outside 0..3 falls back
        // to FIT_CENTER.
        binding.vAdImage.scaleType = when (a.getInt(3, 3)) {
            0 -> ImageView.ScaleType.CENTER_INSIDE
            1 -> ImageView.ScaleType.CENTER_CROP
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_XY
            else -> ImageView.ScaleType.FIT_CENTER
        }

        val resources = context.resources
        // Height follows screen width: on a screen 1080 px wide, 0 gives 1080 / 6.4 = 168 px and 1
        // gives 1080 / 3.2 = 337 px; any other value, including an absent one (-1), keeps the
        // layout's own height.
        when (a.getInt(4, -1)) {
            0 -> {
                binding.vAdImage.layoutParams.height = (resources.displayMetrics.widthPixels / 6.4).toInt()
            }
            1 -> {
                binding.vAdImage.layoutParams.height = (resources.displayMetrics.widthPixels / 3.2).toInt()
            }
        }
        // Recycled only after the last read, because a TypedArray must not be read once recycled.
        a.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any load started by startLoading or showProposals; the scope is never recreated in
        // this class.
        scope.cancel()
    }

    fun setAdListener(listener: AdsCallback) {
        this.listener = listener
    }

    /**
     * Binds at once when attached; otherwise it waits for the first attach, because the lifecycle
     * owner is found through the view's parents.
     */
    fun bindToLifecycle() {
        if (ViewCompat.isAttachedToWindow(this)) {
            attached = true
            lifecycleBound = bindLifecycle(this)
        } else {
            addOnAttachStateChangeListener(AttachStateListener(this))
        }
    }

    /**
     * Stops the ticking only if the slideshow is running, but sets paused in every case, so a
     * later resume can start a slideshow that had not started yet.
     */
    fun pause() {
        val controller = slideshow
        if (controller.started) {
            val timer = controller.timer
            // Stop the scheduled slide change.
            synchronized(timer) {
                timer.paused = true
                timer.handler.removeMessages(1)
            }
            dispatchState(controller.stateListener, ViewState.Paused)
        }
        controller.paused = true
    }

    /**
     * A running slideshow gets its timer rescheduled and Started dispatched; a slideshow paused
     * before it started is started fresh, but only if it has ads.
     */
    fun resume() {
        val controller = slideshow
        if (controller.started) {
            val timer = controller.timer
            // Reschedule the remaining time, or finish at once if none is left.
            synchronized(timer) {
                // A cancelled timer is left alone, though Started is still dispatched below.
                if (!timer.cancelled) {
                    timer.paused = false
                    if (timer.millisLeft <= 0L) {
                        timer.finish()
                    } else {
                        // For example, with 2000 ms left the new stop time falls 2000 ms from now.
                        timer.stopTime = SystemClock.elapsedRealtime() + timer.millisLeft
                        timer.startTime = SystemClock.elapsedRealtime()
                        val handler = timer.handler
                        handler.sendMessage(handler.obtainMessage(1))
                    }
                }
            }
            dispatchState(controller.stateListener, ViewState.Started)
        } else if (controller.paused && controller.ads.isNotEmpty()) {
            controller.start()
        }
        controller.paused = false
    }


    fun startLoading() {
        // Warns only when binding ran while the view was attached and found no lifecycle owner; a
        // view that was never bound is not flagged.
        if (attached && !lifecycleBound) {
            val logger = loggerHolder.logger
            if (logger.logHandler.isLoggable(Log.WARN, "[AdView]")) {
                logger.logHandler.log(Log.WARN, "[AdView]", "AdView not bonded to lifecycle.", null)
            }
        }
        if (loadStarted) return else loadStarted = true
        scope.launch { this@AdView.loadProposals() }
    }

    private class AttachStateListener(private val target: AdView) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removes itself first, so the lifecycle is bound on the first attach only.
            v.removeOnAttachStateChangeListener(this)
            target.attached = true
            target.lifecycleBound = bindLifecycle(target)
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    internal fun showProposals() = showProposals(this)

    private companion object {
        /**
         * Pauses and resumes the slideshow with the lifecycle of the view's owner (the activity);
         * false when the view has no lifecycle owner.
         */
        private fun bindLifecycle(view: AdView): Boolean {
            val owner = view.findViewTreeLifecycleOwner() ?: return false
            // A newly added observer is brought up to the owner's current state, so an owner that
            // is already resumed calls resume() at once.
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> view.resume()
                    Lifecycle.Event.ON_PAUSE -> view.pause()
                    else -> Unit
                }
            })
            return true
        }

        private fun showProposals(view: AdView) {
            // At most three proposals are shown: 5 stored gives 3 and 2 gives 2, while none
            // launches nothing and leaves proposalsShown false.
            val minSize = minOf(3, view.proposals.size)
            if (minSize > 0) {
                view.proposalsShown = true
                view.scope.launch { view.loadAdvertising(view.proposals.take(minSize)) }
            }
        }
    }
}
