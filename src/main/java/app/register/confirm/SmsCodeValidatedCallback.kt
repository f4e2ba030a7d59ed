/*
 * Once the code is accepted, saves the registered login and password to LoginStore, then hides the
 * validation progress and moves the view on to completion. The response object itself is never
 * read.
 */
package app.register.confirm

import app.prefs.LoginStore
import by.st.dp.beans.authorization.UserDataResponse
import by.st.dp.beans.authorization.ValidateAuthorizationBySmsCodeResponse

class SmsCodeValidatedCallback(
    private val userDataResponse: UserDataResponse,
    private val password: String,
    private val view: RegisterConfirmView
) : (ValidateAuthorizationBySmsCodeResponse) -> Unit {

    override fun invoke(authorizationBySmsCodeResponse: ValidateAuthorizationBySmsCodeResponse) {
        LoginStore.instance.run {
            setLogin(userDataResponse.login)
            setPassword(password)
        }
        view.dismissValidateSmsCodeProgress()
        view.onRegistrationComplete()
    }

}
