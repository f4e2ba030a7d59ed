package app.resetpassword.step3

import app.prefs.LoginStore
import by.st.dp.beans.common.StatusResponse

/**
 * isSuccess can be false on a delivered response. Both branches hide the progress dialog first.
 */
class SetPasswordSuccessHandler(
    private val view: ResetPasswordStep3View,
    private val password: String
) : Function1<StatusResponse, Unit> {

    override fun invoke(response: StatusResponse) {
        if(response.isSuccess) {
            // A saved fast sign-in method signs in with the stored password: it is now the new one.
            LoginStore.instance.setPassword(password)
            view.hideProgress()
            view.navigateToHome()
        } else {
            view.hideProgress()
            // The status text becomes the error message, and null gets the default text.
            view.showSetPasswordError(response.status)
        }
    }

}
