/*
 * Validates the phone number, reports the outcome to the view, and on success asks AuthApi for a
 * reset code, with handlers that update the view.
 */
package app.auth.resetpassword

import app.analytics.AuthApi
import app.ui.validation.PhoneValidator
import app.ui.validation.ValidationResult
import app.ui.validation.ValidationRule
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ResetPasswordStep1PresenterImpl : MvpBasePresenter<ResetPasswordStep1View>(), ResetPasswordStep1Presenter {

    /**
     * Created on first use; its disposables are cleared on detach.
     */
    private val apiHolder by lazy { AuthApi() }

    override fun sendSmsCode(appSignature: String?, phoneNumber: String) {
        val validation = ValidationResult<PhoneNumberError>()
        validation.addStringRules(PhoneNumberError.PHONE_NUMBER_IS_EMPTY, phoneNumber, ValidationRule)
        validation.addStringRules(PhoneNumberError.PHONE_NUMBER_IS_NOT_VALID, phoneNumber, PhoneValidator)
        val validateResult = validation.validate()
        // Called even when the result is valid, with whatever errors the result holds.
        getView()?.showValidationErrors(validateResult)

        if (validateResult.isValid()) {
            // The request runs only when a view is attached.
            ifViewAttached(SendSmsCallback(appSignature, phoneNumber))
        }
    }

    inner class SendSmsCallback(val appSignature: String?, val phoneNumber: String) : MvpBasePresenter.ViewAction<ResetPasswordStep1View> {
        override fun run(view: ResetPasswordStep1View) {
            with(view) {
                showProgress()
                // Inside with(view), phoneNumber resolves to this callback's property; the success
                // handler reads it back through the callback.
                apiHolder.resetPassword2(this@SendSmsCallback.appSignature,
                        phoneNumber,
                        ResetPasswordSuccessHandler(this@SendSmsCallback, this),
                        ShowErrorHandler(this))
            }
        }
    }

    override fun detachView() {
        // Cleared before the superclass detaches, dropping work tracked by the API holder.
        apiHolder.disposables.clear()
        super.detachView()
    }
}
