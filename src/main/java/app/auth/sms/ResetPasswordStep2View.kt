/*
 * Callbacks the step 2 presenter and its handlers use for progress, results, errors and
 * navigation.
 */
package app.auth.sms

interface ResetPasswordStep2View : com.hannesdorfmann.mosby3.mvp.MvpView {

    fun showResendProgress()

    fun showResendSuccess()

    fun showValidationProgress()

    fun navigateToStep3()

    fun showError2(throwable: Throwable)

    fun hideValidationProgress()

    fun hideResendProgress()

}
