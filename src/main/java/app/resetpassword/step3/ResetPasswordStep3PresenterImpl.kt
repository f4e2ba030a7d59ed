package app.resetpassword.step3

import app.analytics.AuthApi
import app.analytics.LoginErrorForwarder
import app.analytics.LoginRequestMapper
import app.analytics.LoginSuccessHandler
import app.api.Network
import app.base.fragment.Formats
import app.util.validation.ValidationResult
import app.util.validation.ValidationRule
import app.util.validation.ValidationRuleWrapper
import by.st.dp.network.services.AuthorizationService
import io.reactivex.android.schedulers.AndroidSchedulers
import j.g.a.c.b

class ResetPasswordStep3PresenterImpl : b<ResetPasswordStep3View>(), ResetPasswordStep3Presenter {

    /**
     * The AuthApi is created on the first submit and reused after that.
     */
    private val service = lazy { AuthApi() }

    override fun submitNewPassword(newPassword: String, repeatNewPassword: String) {
        val validator = ValidationResult<PasswordValidationError>()

        validator.addRule(
            ruleName = PasswordValidationError.PASSWORD_IS_EMPTY,
            data = newPassword,
            rule = arrayOf(ValidationRule.NOT_EMPTY)
        )
        validator.addRule(
            ruleName = PasswordValidationError.REPEAT_PASSWORD_IS_EMPTY,
            data = repeatNewPassword,
            rule = arrayOf(ValidationRule.NOT_EMPTY)
        )
        // Compared against repeatNewPassword, so two empty fields pass this rule. If one field is
        // empty this fails, but the fragment then hides the message.
        validator.addRule(
            ruleName = PasswordValidationError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS,
            data = repeatNewPassword,
            rule = arrayOf(ValidationRuleWrapper(PasswordMatchPredicate(newPassword)))
        )
        val validationResult = validator.validate()

        val view = a_4?.get()
        // Results go to the view before the validity check, so errors are shown too.
        view?.showValidation(validationResult)
        if(validationResult.isValid) {
            // Nothing is sent when there is no view to show progress on.
            if(view == null) {
                return
            }
            view.showSettingProgress()
            // Sends the encrypted password and keeps the subscription for disposal
            service.value.disposables.c(
                Network.retrofit().create(AuthorizationService::class.java)
                    .setNewPassword(Formats.encrypt(newPassword))
                    .c(LoginRequestMapper(newPassword))
                    .d(AndroidSchedulers.mainThread())
                    .g(o0.b.d0.a.b)
                    .e(
                        LoginSuccessHandler(SetPasswordSuccessHandler(view)),
                        LoginErrorForwarder(SetPasswordErrorHandler(view))
                    )
            )
        }
    }

    override fun X() {
        service.value.disposables.d()
        super.X()
    }

}
