/*
 * Login failure callback: hides the progress message, then shows the error on the view.
 */
package fastlogin.patternlock

class LoginErrorHandler(private val view: FastLoginPatternView) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        view.hideLoginProgress()
        view.showError2(throwable)
    }
}
