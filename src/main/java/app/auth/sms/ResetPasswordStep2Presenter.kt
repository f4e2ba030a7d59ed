/*
 * Step 2 presenter contract: listen for SMS codes, stop listening, resend a code, validate one.
 */
package app.auth.sms

interface ResetPasswordStep2Presenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<ResetPasswordStep2View> {

    fun startSmsRetrieval()

    fun stopSmsRetrieval()

    fun resendSmsCode(appSignature: String?)

    fun validateSmsCode(smsCode: String)

}
