/*
 * Implements step 2 on Mosby. Codes from the event bus and codes typed by the user both go to
 * AuthApi.validateSmsCode, and a resend calls resetPassword2 with the stored phone. Each action
 * runs only while a view is attached. detachView clears AuthApi's disposables before Mosby
 * detaches the view.
 */
package app.auth.sms

import app.analytics.AuthApi
import app.event.bus.EventBusImpl
import by.st.dp.beans.reset.password.ResetPasswordResponse
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ResetPasswordStep2PresenterImpl(private val resetPasswordResponse: ResetPasswordResponse) : MvpBasePresenter<ResetPasswordStep2View>(), ResetPasswordStep2Presenter {

    /**
     * This is public so that SmsCodeValidationCallback reuses the same AuthApi. It is lazy, so
     * AuthApi is created on first use.
     */
    val service = lazy { AuthApi() }

    private val retriever = lazy { EventBusImpl }

    override fun startSmsRetrieval() {
        // The received SMS code is validated as soon as a view is attached
        retriever.value.subscribe2(this, 3) { smsCode: String ->
            ifViewAttached(SmsCodeValidationCallback(this, smsCode))
        }
    }

    override fun stopSmsRetrieval() {
        // Passes the presenter itself as the key, the same one given to subscribe2.
        retriever.value.unsubscribe(this)
    }

    override fun detachView() {
        service.value.disposables.clear()
        super.detachView()
    }

    override fun resendSmsCode(appSignature: String?) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<ResetPasswordStep2View> {
            override fun run(view: ResetPasswordStep2View) {
                view.showResendProgress()
                // appSignature is null when the fragment had no context, and it is passed on
                // unchanged.
                service.value.resetPassword2(
                    appSignature,
                    resetPasswordResponse.phone,
                    ResetPasswordResponseHandler(view),
                    SmsErrorHandler(view)
                )
            }
        })
    }

    override fun validateSmsCode(smsCode: String) {
        val maybeView = getView()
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
