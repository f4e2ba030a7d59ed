/*
 * Presenter for the login screen: it validates the form, and when every rule passes it shows
 * progress, stores the login and sends the request through a lazily built AuthApi, whose result
 * goes to LoginResultHandler or LoginErrorHandler. Navigation runs through ifViewAttached, so
 * nothing runs without a view. The fast-login choice is written to preferences.
 */
package app.login

import app.analytics.AuthApi
import app.prefs.LoginStore
import app.ui.validation.PhoneValidator
import app.ui.validation.ValidationResult
import app.ui.validation.ValidationRule
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class LoginPresenter : MvpBasePresenter<LoginView>(),
        LoginActions {
    /**
     * Casts the view to LoginView and opens registration with the login captured when the action
     * was made.
     */
    class NavigateToStepAction<V>(private val login: String) : MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as LoginView).openRegistration(login)
        }
    }

    object LoginServiceFactory : () -> AuthApi {
        override fun invoke() = AuthApi()
    }

    /**
     * Built on first use; detachView also reads it, so it gets created there if login never ran.
     */
    private val authApi by lazy(LoginServiceFactory)

    override fun login(login: String, password: String, fastLogin: Boolean) {
        val validateResult = ValidationResult<LoginValidationError>().apply {
            addStringRules(LoginValidationError.PHONE_NUMBER_IS_EMPTY, login, ValidationRule)
            addStringRules(LoginValidationError.PHONE_NUMBER_IS_NOT_VALID, login, PhoneValidator)
            addStringRules(LoginValidationError.PASSWORD_IS_EMPTY, password, ValidationRule)
        }.validate()

        // The view gets the result even when invalid, but the request is sent only when all three
        // rules pass.
        view?.showValidation(validateResult)

        if (validateResult.isValid()) {

            ifViewAttached(object : MvpBasePresenter.ViewAction<LoginView> {
                override fun run(view: LoginView) {
                    view.showProgress()

                    // The login is saved before the request, so it is kept even if the request
                    // fails.
                    LoginStore.instance.setLogin(login)

                    authApi.login2(login, password,
                            LoginResultHandler(password,
                                    fastLogin,
                                    view
                            ),
                            LoginErrorHandler(view)
                    )
                }
            })
        }
    }

    class NavigateToPhoneAction<V>(private val login: String) : MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) {
            (view as LoginView).openResetPassword(login)
        }
    }

    override fun detachView() {
        // Clearing the disposables before detaching drops pending request work tied to them.
        authApi.disposables.clear()

        super.detachView()
    }

    override fun openRegistration(login: String) {
        ifViewAttached(NavigateToStepAction(login))
    }

    override fun setFastLoginEnabled(enable: Boolean) {
        val editor = LoginStore.preferences.edit()
        editor.putBoolean("USE_FAST_LOGIN_CHECKBOX", enable)
        editor.apply()
    }

    override fun openResetPassword(login: String) {
        ifViewAttached(NavigateToPhoneAction(login))
    }
}
