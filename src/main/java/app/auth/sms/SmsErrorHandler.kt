/*
 * On failure, hides the resend progress and shows the error.
 */
package app.auth.sms

class SmsErrorHandler(val view: ResetPasswordStep2View) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideResendProgress()
        view.showError2(e)
    }
}
