/*
 * Declares what the registration screen offers its presenter: toggling progress, showing errors or
 * validation results, and opening the confirmation step.
 */
package app.register

import app.ui.validation.ValidationResult
import by.st.dp.beans.authorization.UserDataResponse

interface RegisterView : com.hannesdorfmann.mosby3.mvp.MvpView {
    fun hideProgress()
    fun showProgress()
    fun navigateToUserData(userDataResponse: UserDataResponse, password: String)
    fun showError2(throwable: Throwable)
    fun showValidationErrors(validateResult: ValidationResult<RegisterError>.Result)
}
