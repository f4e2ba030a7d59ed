/*
 * On a successful reset request, saves the phone number as the login and stores the session id in
 * the application, then opens the SMS step and hides progress.
 */
package app.auth.resetpassword

import app.prefs.LoginStore
import by.st.dp.DpApplication
import by.st.dp.beans.reset.password.ResetPasswordResponse

class ResetPasswordSuccessHandler(val parent: ResetPasswordStep1PresenterImpl.SendSmsCallback,
                                  val view: ResetPasswordStep1View) : (ResetPasswordResponse) -> Unit {
    override fun invoke(response: ResetPasswordResponse) {
        LoginStore.instance.setLogin(parent.phoneNumber)
        DpApplication.instance.sessionId = response.sessionId

        view.openSmsCodeStep(response)
        view.hideProgress()
    }
}
