/*
 * Success callback for a login request: if fast login was chosen it stores the password and opens
 * the set-login screen, otherwise it completes login; either way it hides progress first.
 */
package app.login

import by.st.dp.beans.authorization.LoginResponse
import app.prefs.LoginStore

class LoginResultHandler(
        private val password: String,
        private val fastLoginEnabled: Boolean,
        private val view: LoginView
) : (LoginResponse) -> Unit {
    override fun invoke(response: LoginResponse) {
        if (fastLoginEnabled) {
            LoginStore.instance.setPassword(password)
            view.hideProgress()
            view.openSetLoginScreen()
        } else {
            view.hideProgress()
            view.onLoginSuccess()
        }
    }
}
