/*
 * Screen operations that the presenter and the result and error handlers call: progress, errors,
 * validation messages and navigation after login.
 */
package app.login

import app.ui.validation.ValidationResult
import com.hannesdorfmann.mosby3.mvp.MvpView

interface LoginView :
        MvpView {
    fun showProgress()
    fun hideProgress()

    fun showError2(e: Throwable)

    fun onLoginSuccess()
    fun openRegistration(login: CharSequence)
    fun openResetPassword(login: CharSequence)
    fun openSetLoginScreen()

    fun showValidation(validateResult: ValidationResult<LoginValidationError>.Result)
}
