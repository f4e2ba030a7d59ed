/*
 * Animator listener that makes the given overlay INVISIBLE once its fade-out ends, used by
 * hideLoading.
 */
package webview.bindcard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class HideOnAnimationEndListener(val layout: FrameLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.INVISIBLE
    }
}
