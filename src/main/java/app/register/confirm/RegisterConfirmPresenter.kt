package app.register.confirm

import j.g.a.c.d

interface RegisterConfirmPresenter : d<RegisterConfirmView> {

    fun validateSmsCode(smsCode: String)

    fun startSmsRetriever()

    fun stopSmsRetriever()

    fun resetPassword(appSignature: String?)

}
