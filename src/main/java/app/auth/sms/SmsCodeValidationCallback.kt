package app.auth.sms

import j.g.a.c.b

/**
 * Same steps as validateSmsCode, but for a code that was retrieved automatically.
 */
class SmsCodeValidationCallback(
    private val presenter: ResetPasswordStep2PresenterImpl,
    private val smsCode: String
) : b.a<ResetPasswordStep2View> {

    override fun a(view: ResetPasswordStep2View) {
        view.showValidationProgress()
        presenter.service.value.validateSmsCode(
            smsCode,
            SmsSuccessHandler(view),
            SmsErrorHideHandler(view)
        )
    }

}
