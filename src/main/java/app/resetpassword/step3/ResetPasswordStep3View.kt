package app.resetpassword.step3

import app.util.validation.ValidationResult

interface ResetPasswordStep3View : j.g.a.c.e {

    fun showSettingProgress()

    fun showError(throwable: Throwable)

    fun navigateToHome()

    fun showValidation(validateResult: ValidationResult<PasswordValidationError>.Result)

    fun hideProgress()

    /**
     * A null message makes the screen use its default failure text.
     */
    fun showSetPasswordError(message: String?)

}
