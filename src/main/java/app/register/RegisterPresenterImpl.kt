/*
 * Validates the registration form and, only if every rule passes, sends the request on an IO
 * thread and handles the reply on the main thread. The view gets the validation result in one call
 * before anything is sent. On success the app-wide session fields in DpApplication are set, then
 * the view navigates. The request's subscription is kept in the AuthApi disposables, which
 * detachView clears.
 */
package app.register

import by.st.dp.DpApplication
import by.st.dp.beans.authorization.UserDataRequest
import by.st.dp.beans.enums.Gender
import by.st.dp.network.services.AuthorizationService
import app.analytics.AuthApi
import app.analytics.ServiceExceptionForwarder
import app.analytics.UserDataRegisteredHandler
import app.api.createRetrofit
import app.base.fragment.FormatUtils
import app.ui.validation.IsTrueValidator
import app.ui.validation.NotNullValidator
import app.ui.validation.PhoneValidator
import app.ui.validation.ValidationResult
import app.ui.validation.ValidationRule
import app.ui.validation.ValidationRuleWrapper
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class RegisterPresenterImpl : MvpBasePresenter<RegisterView>(), RegisterPresenter {

    /**
     * This is built on first use by the factory object below, and the same AuthApi holds the
     * request subscription that detachView clears.
     */
    private val viewModel: AuthApi by lazy(RegisterViewModelFactory)

    override fun submitRegistration(
        login: String?,
        phoneNumber: String,
        password: String,
        repeatPassword: String,
        firstName: String,
        lastName: String,
        patronymic: String,
        gender: Gender?,
        offertChecked: Boolean,
        privatePolicyChecked: Boolean
    ) {
        val validationResult = ValidationResult<RegisterError>()
        validationResult.addStringRules(RegisterError.PHONE_NUMBER_IS_EMPTY, phoneNumber, ValidationRule)
        validationResult.addStringRules(RegisterError.PHONE_NUMBER_IS_NOT_VALID, phoneNumber, PhoneValidator)
        validationResult.addStringRules(RegisterError.PASSWORD_IS_EMPTY, password, ValidationRule)
        validationResult.addStringRules(RegisterError.REPEAT_PASSWORD_IS_EMPTY, repeatPassword, ValidationRule)
        // The mismatch rule is built on each submit around the current password, because the value
        // it compares repeatPassword with changes every time.
        validationResult.addStringRules(RegisterError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS, repeatPassword, ValidationRuleWrapper(
            StringMatchPredicate(password)
        ))
        validationResult.addStringRules(RegisterError.FIRST_NAME_IS_EMPTY, firstName, ValidationRule)
        validationResult.addStringRules(RegisterError.LAST_NAME_IS_EMPTY, lastName, ValidationRule)
        validationResult.addAnyRules(RegisterError.GENDER_NAME_IS_NULL, gender, NotNullValidator)
        validationResult.addBooleanRules(RegisterError.OFFERT_IS_FALSE, offertChecked, IsTrueValidator)
        validationResult.addBooleanRules(RegisterError.PRIVATE_POLICY_IS_FALSE, privatePolicyChecked, IsTrueValidator)

        val validationErrors = validationResult.validate()
        // The view gets the result whether it is valid or not, and this happens before any request
        // starts.
        getView()?.showValidationErrors(validationErrors)

        if (validationErrors.isValid()) {
            ifViewAttached {
                it.showProgress()
                // gender!! relies on the GENDER_NAME_IS_NULL rule having passed above. The
                // password is sent through FormatUtils.encrypt rather than as typed.
                val userDataRequest = UserDataRequest(
                    login, phoneNumber, FormatUtils.encrypt(password), firstName, lastName, patronymic, gender!!.requestName,
                    true, true
                )
                // A new Retrofit client and service are created for every submit.
                val authService = createRetrofit().create(AuthorizationService::class.java)
                // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread)
                // brings both callbacks back to it, where they touch the view.
                viewModel.disposables.add(authService.register(userDataRequest)
                    .observeOn(mainThread())
                    .subscribeOn(io())
                    .subscribe(
                        UserDataRegisteredHandler(viewModel, phoneNumber) { userDataResponse ->
                            DpApplication.instance.sessionId = userDataResponse.sessionId
                            // The application's session flags and phone are set before
                            // navigateToUserData runs.
                            DpApplication.instance.isRegistered = true
                            DpApplication.instance.isLoggedIn = true
                            DpApplication.instance.phoneNumber = phoneNumber
                            // The typed password is passed on here, not the encrypted form sent to
                            // the server.
                            it.navigateToUserData(userDataResponse, password)
                            it.hideProgress()
                        },
                        ServiceExceptionForwarder { exception ->
                            it.hideProgress()
                            it.showError2(exception)
                        })
                )
            }
        }
    }

    override fun detachView() {
        // Clearing before super.detachView disposes any request still running, so neither callback
        // reaches a view that is leaving.
        viewModel.disposables.clear()
        super.detachView()
    }

    companion object {
        /**
         * A function object that serves as the lazy initializer for viewModel, creating a new
         * AuthApi.
         */
        private object RegisterViewModelFactory : () -> AuthApi {
            override fun invoke() = AuthApi()
        }
    }

}
