/*
 * Screen operations the fingerprint presenter calls: navigation, plus progress, success and error
 * display.
 */
package app.login.fingerprint

interface FingerprintView : com.hannesdorfmann.mosby3.mvp.MvpView {
    fun goBack()
    fun navigateToHome()
    fun switchToPasswordLogin()
    fun cancelFlow()

    fun showProgress()
    fun hideProgress()
    fun showSuccess()
    fun showError(throwable: Throwable)
}
