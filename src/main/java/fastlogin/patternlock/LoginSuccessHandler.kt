/*
 * Login success callback: clears the failed-attempt count, marks the pattern correct, hides
 * progress and opens the home screen, in that order.
 */
package fastlogin.patternlock

import app.prefs.LoginStore
import by.st.dp.beans.authorization.LoginResponse

class LoginSuccessHandler(private val view: FastLoginPatternView) : (LoginResponse) -> Unit {

    override fun invoke(loginResponse: LoginResponse) {
        LoginStore.instance.setFastLoginAttempts(0)
        view.showPatternCorrect()
        view.hideLoginProgress()
        view.navigateHome()
    }
}
