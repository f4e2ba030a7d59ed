package app.auth.resetpassword

import j.g.a.c.d

interface ResetPasswordStep1Presenter : d<ResetPasswordStep1View> {
    /**
     * The number is validated before any request; a null signature is passed through.
     */
    fun sendSmsCode(appSignature: String?, phoneNumber: String)
}
