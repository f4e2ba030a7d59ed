/*
 * Screen contract for reset step one: progress, validation errors, generic errors and the move to
 * the SMS code step.
 */
package app.auth.resetpassword

import app.ui.validation.ValidationResult
import by.st.dp.beans.reset.password.ResetPasswordResponse
import com.hannesdorfmann.mosby3.mvp.MvpView

interface ResetPasswordStep1View : MvpView {
    fun openSmsCodeStep(resetPasswordResponse: ResetPasswordResponse)
    fun hideProgress()
    fun showError2(throwable: Throwable)
    fun showValidationErrors(validateResult: ValidationResult<PhoneNumberError>.Result)
    fun showProgress()
}
