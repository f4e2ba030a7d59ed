/*
 * Declares the calls the pattern fragment makes on its presenter: initial state, pattern drawing
 * events, and the continue and back-to-login actions.
 */
package fastlogin.patternlock

import me.zhanghai.android.patternlock.PatternView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface FastLoginPatternPresenter : MvpPresenter<FastLoginPatternView>{

    fun showInitialState()

    fun onPatternStarted()

    fun onPatternProgress(pattern : MutableList<PatternView.Cell>?)

    fun onPatternCompleted(pattern : MutableList<PatternView.Cell>?)

    fun onPatternReset()

    fun onContinueClicked()

    fun onBackToLoginClicked()

}
