/*
 * View callbacks the presenter drives: validation feedback first, then progress, ending in either
 * success or showError2.
 */
package app.zentador.bind

import app.ui.validation.ValidationResult
import com.hannesdorfmann.mosby3.mvp.MvpView

interface BindZentaDorView : MvpView {
    fun showValidationErrors(result: ValidationResult<ZentaDorValidationError>.Result)
    fun showProgress()
    fun hideProgress()
    fun onBindSuccess()
    fun showError2(throwable: Throwable)
}
