package app.register

import by.st.dp.DpApplication
import by.st.dp.beans.authorization.UserDataRequest
import by.st.dp.beans.enums.Gender
import by.st.dp.network.services.AuthorizationService
import app.analytics.AuthApi
import app.analytics.ServiceExceptionForwarder
import app.analytics.UserDataRegisteredHandler
import app.api.Network
import app.base.fragment.Formats
import app.util.validation.ValidationResult
import app.util.validation.ValidationRule
import app.util.validation.ValidationRuleChecked
import app.util.validation.ValidationRuleGender
import app.util.validation.ValidationRulePhone
import app.util.validation.ValidationRuleWrapper
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io
import j.g.a.c.b

class RegisterPresenter2 : b<RegisterView>(), RegisterPresenter {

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
        validationResult.addRule(RegisterError.PHONE_NUMBER_IS_EMPTY, phoneNumber, ValidationRule.NOT_EMPTY)
        validationResult.addRule(RegisterError.PHONE_NUMBER_IS_NOT_VALID, phoneNumber, ValidationRulePhone.VALID)
        validationResult.addRule(RegisterError.PASSWORD_IS_EMPTY, password, ValidationRule.NOT_EMPTY)
        validationResult.addRule(RegisterError.REPEAT_PASSWORD_IS_EMPTY, repeatPassword, ValidationRule.NOT_EMPTY)
        validationResult.addRule(RegisterError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS, repeatPassword, ValidationRuleWrapper(
            StringMatchPredicate(password)
        ))
        validationResult.addRule(RegisterError.FIRST_NAME_IS_EMPTY, firstName, ValidationRule.NOT_EMPTY)
        validationResult.addRule(RegisterError.LAST_NAME_IS_EMPTY, lastName, ValidationRule.NOT_EMPTY)
        validationResult.addGenderRule(RegisterError.GENDER_NAME_IS_NULL, gender, ValidationRuleGender.NOT_NULL)
        validationResult.addCheckedRule(RegisterError.OFFERT_IS_FALSE, offertChecked, ValidationRuleChecked.CHECKED)
        validationResult.addCheckedRule(RegisterError.PRIVATE_POLICY_IS_FALSE, privatePolicyChecked, ValidationRuleChecked.CHECKED)

        val validationErrors = validationResult.build()
        a_4?.get()?.showValidationErrors(validationErrors)

        if (validationErrors.isValid()) {
            r1 {
                it.showProgress()
                val userDataRequest = UserDataRequest(
                    login, phoneNumber, Formats.encrypt(password), firstName, lastName, patronymic, gender!!.requestName,
                    true, true
                )
                val authService = Network.retrofit().create(AuthorizationService::class.java)
                viewModel.disposables.add(authService.register(userDataRequest)
                    .observeOn(mainThread())
                    .subscribeOn(io())
                    .subscribe(
                        UserDataRegisteredHandler(viewModel, phoneNumber) { userDataResponse ->
                            DpApplication.getInstance().sessionId = userDataResponse.sessionId
                            DpApplication.getInstance().isRegistered = true
                            DpApplication.getInstance().isLoggedIn = true
                            DpApplication.getInstance().phoneNumber = phoneNumber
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

    override fun X() {
        viewModel.disposables.dispose()
        super.X()
    }

    companion object {
        private object RegisterViewModelFactory : () -> AuthApi {
            override fun invoke() = AuthApi()
        }
    }

}
