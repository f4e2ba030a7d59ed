package app.auth.resetpassword

import app.util.validation.ValidationResult
import by.st.dp.beans.reset.password.ResetPasswordResponse
import j.g.a.c.e

/**
 * Contract for reset step one: progress, field errors and the hand-off to the code step.
 */
interface ResetPasswordStep1View : e {
    fun openSmsCodeStep(resetPasswordResponse: ResetPasswordResponse)
    fun hideProgress()
    fun showError2(throwable: Throwable)
    fun showValidationErrors(validateResult: ValidationResult<PhoneNumberError>.Result)
    fun showProgress()
}
