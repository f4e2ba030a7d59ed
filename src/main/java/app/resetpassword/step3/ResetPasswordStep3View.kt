/*
 * Callbacks the step 3 presenter and its handlers use for validation, progress, errors, and
 * navigating home once the password is set.
 */
package app.resetpassword.step3

import app.ui.validation.ValidationResult

interface ResetPasswordStep3View : com.hannesdorfmann.mosby3.mvp.MvpView {

    fun showSettingProgress()

    fun showError2(throwable: Throwable)

    fun navigateToHome()

    fun showValidation(validateResult: ValidationResult<PasswordValidationError>.Result)

    fun hideProgress()

    fun showSetPasswordError(message: String?)

}
