/*
 * Handles a successful reset-password response. It stores the response's session id on the
 * application instance, flags the session present and active, then replaces the resend progress
 * with a success message.
 */
package app.auth.sms

import by.st.dp.DpApplication
import by.st.dp.beans.reset.password.ResetPasswordResponse

class ResetPasswordResponseHandler(
    private val view: ResetPasswordStep2View
) : Function1<ResetPasswordResponse, Unit> {

    override fun invoke(response: ResetPasswordResponse) {
        val sessionId = response.sessionId
        DpApplication.instance.sessionId = sessionId
        DpApplication.instance.hasSession = true
        DpApplication.instance.isSessionActive = true

        view.hideResendProgress()
        view.showResendSuccess()
    }

}
