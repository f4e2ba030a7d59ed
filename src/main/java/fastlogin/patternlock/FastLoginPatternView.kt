package fastlogin.patternlock

import by.st.dp.views.pattern.PatternView
import j.g.a.c.e

interface FastLoginPatternView: e{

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
