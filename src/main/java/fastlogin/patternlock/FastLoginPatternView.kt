/*
 * Declares what the presenter can ask of the pattern screen: feedback for each pattern outcome,
 * per-mode initial states, login progress, error display and navigation targets.
 */
package fastlogin.patternlock

import me.zhanghai.android.patternlock.PatternView
import com.hannesdorfmann.mosby3.mvp.MvpView

interface FastLoginPatternView: MvpView{

    fun navigateToNextScreen()

    fun navigateHome()

    fun navigateBackToLogin()

    fun showPatternStarted()

    fun showPatternSaved()

    fun showPatternTooShort(pattern: List<PatternView.Cell>?, minSteps: Int)

    fun showPatternCorrect()

    fun showPatternWrong()

    fun showPatternBlocked()

    fun showSetupAfterRegister()

    fun showLoginInitial()

    fun showLoginSetup()

    fun showLoginProgress()

    fun hideLoginProgress()

    fun navigateToLoginScreen()

    fun showError2(e: Throwable)
}
