/*
 * Validates the step 3 password pair, then sends the new password through Retrofit and RxJava.
 * Three rule sets feed one ValidationResult, and the result goes to the view whenever one is
 * attached. Only a valid pair with an attached view starts a request. Its disposable is kept in
 * AuthApi's disposables, which detachView clears.
 */
package app.resetpassword.step3

import app.analytics.AuthApi
import app.analytics.LoginErrorForwarder
import app.analytics.LoginRequestMapper
import app.analytics.LoginSuccessHandler
import app.api.createRetrofit
import app.base.fragment.FormatUtils
import app.ui.validation.ValidationResult
import app.ui.validation.ValidationRule
import app.ui.validation.ValidationRuleWrapper
import app.ui.validation.Validator
import by.st.dp.beans.authorization.LoginResponse
import by.st.dp.beans.common.StatusResponse
import by.st.dp.network.services.AuthorizationService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ResetPasswordStep3PresenterImpl : MvpBasePresenter<ResetPasswordStep3View>(), ResetPasswordStep3Presenter {

    private val service = lazy { AuthApi() }

    override fun submitNewPassword(newPassword: String, repeatNewPassword: String) {
        val validator = ValidationResult<PasswordValidationError>()

        // The same ValidationRule object checks both fields, and each field's failure is reported
        // under its own tag.
        validator.addStringRules(
            errorTag = PasswordValidationError.PASSWORD_IS_EMPTY,
            value = newPassword,
            rules = *arrayOf<Validator<String>>(ValidationRule)
        )
        validator.addStringRules(
            errorTag = PasswordValidationError.REPEAT_PASSWORD_IS_EMPTY,
            value = repeatNewPassword,
            rules = *arrayOf<Validator<String>>(ValidationRule)
        )
        // PasswordMatchPredicate compares the confirmation to newPassword exactly, so "abc"
        // against "abd" or "abc " returns false.
        validator.addStringRules(
            errorTag = PasswordValidationError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS,
            value = repeatNewPassword,
            rules = *arrayOf<Validator<String>>(ValidationRuleWrapper(PasswordMatchPredicate(newPassword)))
        )
        val validationResult = validator.validate()

        val view = getView()
        // Shown whether or not validation passes; with no view attached the result is dropped.
        view?.showValidation(validationResult)
        if(validationResult.isValid()) {
            // A valid pair with no attached view sends nothing.
            if(view == null) {
                return
            }
            view.showSettingProgress()
            // Sends the encrypted password and keeps the subscription for disposal
            service.value.disposables.add(
                createRetrofit().create(AuthorizationService::class.java)
                    .setNewPassword(FormatUtils.encrypt(newPassword))
                    .flatMap(LoginRequestMapper<StatusResponse, LoginResponse>(newPassword) as Function<StatusResponse, Single<LoginResponse>>)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        LoginSuccessHandler(SetPasswordSuccessHandler(view, newPassword)),
                        LoginErrorForwarder(SetPasswordErrorHandler(view))
                    )
            )
        }
    }

    override fun detachView() {
        service.value.disposables.clear()
        super.detachView()
    }

}
