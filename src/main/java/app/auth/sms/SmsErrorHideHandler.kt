/*
 * On failure, hides the validation progress and shows the error.
 */
package app.auth.sms

class SmsErrorHideHandler(val view: ResetPasswordStep2View) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideValidationProgress()
        view.showError2(e)
    }
}
