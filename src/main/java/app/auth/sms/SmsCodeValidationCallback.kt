/*
 * Validates a code from the event bus once a view is attached. It shows progress, then sends the
 * code with handlers bound to that view.
 */
package app.auth.sms

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class SmsCodeValidationCallback(
    private val presenter: ResetPasswordStep2PresenterImpl,
    private val smsCode: String
) : MvpBasePresenter.ViewAction<ResetPasswordStep2View> {

    override fun run(view: ResetPasswordStep2View) {
        view.showValidationProgress()
        presenter.service.value.validateSmsCode(
            smsCode,
            SmsSuccessHandler(view),
            SmsErrorHideHandler(view)
        )
    }

}
