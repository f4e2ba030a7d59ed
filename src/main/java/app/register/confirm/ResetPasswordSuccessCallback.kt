/*
 * On a successful new-code request, stores the returned session id on the application instance,
 * then hides the progress message and confirms that a new code was sent.
 */
package app.register.confirm

import by.st.dp.DpApplication
import by.st.dp.beans.reset.password.ResetPasswordResponse

class ResetPasswordSuccessCallback(private val view: RegisterConfirmView): (ResetPasswordResponse) -> Unit {

    override fun invoke(resetPasswordResponse: ResetPasswordResponse) {
        DpApplication.instance.sessionId = resetPasswordResponse.sessionId
        view.dismissGetNewSmsCodeProgress()
        view.showNewSmsCodeSuccess()
    }

}
