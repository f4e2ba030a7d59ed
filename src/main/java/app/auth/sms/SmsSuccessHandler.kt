/*
 * On success, hides the validation progress and moves the step two view on to step three.
 */
package app.auth.sms

import by.st.dp.beans.authorization.ValidateAuthorizationBySmsCodeResponse

class SmsSuccessHandler(val view: ResetPasswordStep2View) : (ValidateAuthorizationBySmsCodeResponse) -> Unit {

    override fun invoke(response: ValidateAuthorizationBySmsCodeResponse) {
        view.hideValidationProgress()
        view.navigateToStep3()
    }
}
