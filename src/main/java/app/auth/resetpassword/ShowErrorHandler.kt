/*
 * Failure path of the reset request: hides progress, then shows the error.
 */
package app.auth.resetpassword

class ShowErrorHandler(val view: ResetPasswordStep1View) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        view.hideProgress()
        view.showError2(e)

    }
}
