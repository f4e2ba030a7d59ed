/*
 * On a failed code check, hides the validation progress and shows the error.
 */
package app.register.confirm

class SmsCodeErrorCallback(private val view: RegisterConfirmView) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        view.dismissValidateSmsCodeProgress()
        view.showError2(throwable)
    }

}
