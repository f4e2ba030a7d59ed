package app.auth.sms

import app.analytics.AuthApi
import app.event.bus.EventBusImpl
import by.st.dp.beans.reset.password.ResetPasswordResponse
import j.g.a.c.b

class ResetPasswordStep2PresenterImpl(private val resetPasswordResponse: ResetPasswordResponse) : b<ResetPasswordStep2View>(), ResetPasswordStep2Presenter {

    /**
     * Not private, because SmsCodeValidationCallback uses this same AuthApi instance.
     */
    val service = lazy { AuthApi() }

    private val retriever = lazy { EventBusImpl }

    override fun startSmsRetrieval() {
        // The received SMS code is validated as soon as a view is attached
        retriever.value.subscribe(this, 3) { smsCode: String ->
            r1(SmsCodeValidationCallback(this, smsCode))
        }
    }

    override fun stopSmsRetrieval() {
        retriever.value.unsubscribe(this)
    }

    override fun X() {
        service.value.disposables.d()
        super.X()
    }

    /**
     * Resending reuses the phone number from the step-1 response.
     */
    override fun resendSmsCode(appSignature: String?) {
        r1(object : b.a<ResetPasswordStep2View> {
            override fun a(view: ResetPasswordStep2View) {
                view.showResendProgress()
                service.value.resetPassword2(
                    appSignature,
                    resetPasswordResponse.phone,
                    ResetPasswordResponseHandler(view),
                    SmsErrorHandler(view)
                )
            }
        })
    }

    /**
     * With no view present, the typed code is dropped, not queued.
     */
    override fun validateSmsCode(smsCode: String) {
        val maybeView = a_4?.get()
        if(maybeView != null) {
            maybeView.showValidationProgress()
            service.value.validateSmsCode(
                smsCode,
                SmsSuccessHandler(maybeView),
                SmsErrorHideHandler(maybeView)
            )
        }
    }

}
