/*
 * Login failure callback: closes the progress dialog, then shows the error.
 */
package app.login

class LoginErrorHandler(
        private val view: LoginView
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view.hideProgress()
        view.showError2(error)
    }
}
