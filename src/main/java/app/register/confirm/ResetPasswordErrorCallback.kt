/*
 * On a failed new-code request, hides that request's progress and shows the error.
 */
package app.register.confirm

class ResetPasswordErrorCallback(private val view: RegisterConfirmView): (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        view.dismissGetNewSmsCodeProgress()
        view.showError2(throwable)
    }

}
