package app.auth.sms

interface ResetPasswordStep2Presenter : j.g.a.c.d<ResetPasswordStep2View> {

    fun startSmsRetrieval()

    fun stopSmsRetrieval()

    /**
     * Null when the fragment has no context.
     */
    fun resendSmsCode(appSignature: String?)

    fun validateSmsCode(smsCode: String)

}
