package app.auth.resetpassword

import app.analytics.AuthApi
import app.util.validation.PhoneNumberRule
import app.util.validation.ValidationResult
import app.util.validation.ValidationRule
import j.g.a.c.b

class ResetPasswordStep1PresenterImpl : b<ResetPasswordStep1View>(), ResetPasswordStep1Presenter {

    private val apiHolder by lazy { AuthApi() }

    override fun sendSmsCode(appSignature: String?, phoneNumber: String) {
        val validation = ValidationResult<PhoneNumberError>()
        validation.addValidation(PhoneNumberError.PHONE_NUMBER_IS_EMPTY, phoneNumber, ValidationRule.NOT_EMPTY)
        validation.addValidation(PhoneNumberError.PHONE_NUMBER_IS_NOT_VALID, phoneNumber, PhoneNumberRule.VALID)
        val validateResult = validation.validate()
        // The result goes to the view even when valid, before any request is made.
        a?.get()?.showValidationErrors(validateResult)

        // Nothing is sent unless both the empty and the format rule pass.
        if (validateResult.isValid()) {
            r1(SendSmsCallback(appSignature, phoneNumber))
        }
    }

    inner class SendSmsCallback(val appSignature: String?, val phoneNumber: String) : b.a<ResetPasswordStep1View> {
        override fun a(view: ResetPasswordStep1View) {
            with(view) {
                showProgress()
                // Qualified because inside with(view) the view's members are resolved first.
                apiHolder.resetPassword2(this@SendSmsCallback.appSignature,
                        phoneNumber,
                        ResetPasswordSuccessHandler(this@SendSmsCallback, this),
                        ShowErrorHandler(this))
            }
        }
    }

    /**
     * API disposables are handled before the base class's own step runs.
     */
    override fun X() {
        apiHolder.disposables.d()
        super.X()
    }
}
