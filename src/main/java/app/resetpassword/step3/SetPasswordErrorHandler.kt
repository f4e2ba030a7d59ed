/*
 * On failure, dismisses the step 3 progress, then passes the throwable to showError2.
 */
package app.resetpassword.step3

class SetPasswordErrorHandler(
    private val view: ResetPasswordStep3View
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        view.hideProgress()
        view.showError2(e)
    }
}
