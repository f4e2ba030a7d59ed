package app.zentador.bind

import app.util.validation.ValidationResult
import j.g.a.c.e

/**
 * Progress is shown before a request, then hidden before either the success or the error callback.
 */
interface BindZentaDorView : e {
    fun showValidationErrors(result: ValidationResult<ZentaDorValidationError>.Result)
    fun showProgress()
    fun hideProgress()
    fun onBindSuccess()
    fun showError2(throwable: Throwable)
}
