/*
 * Turns a successful fingerprint scan into a server login with the stored login and password, and
 * maps the back and password-login actions onto view navigation. The fast login mode is mutable: a
 * successful scan in either setup mode switches it to LOGIN, which changes what later calls to
 * loginWithFingerprint and onBack do.
 */
package app.login.fingerprint

import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import fastlogin.mode.FastLoginMode

class FingerprintPresenterImpl(private var fastLoginMode: FastLoginMode): com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<FingerprintView>(), FingerprintPresenter {

    private val serviceLazy by lazy { AuthApi() }

    override fun loginWithFingerprint() {
        // The setup modes first record fingerprint as the login type and reset the attempt
        // counter. For example, in SET_AFTER_REGISTER, once a scan succeeds, onBack calls goBack
        // instead of cancelFlow.
        if (fastLoginMode == FastLoginMode.SET_LOGIN || fastLoginMode == FastLoginMode.SET_AFTER_REGISTER) {
            fastLoginMode = FastLoginMode.LOGIN
            with(LoginStore.instance) {
                setLoginType(LoginType.FINGERPRINT, "")
                setFastLoginAttempts(0)
            }
        }

        if (fastLoginMode == FastLoginMode.LOGIN) {
            ifViewAttached { view ->
                val login = LoginStore.instance.getLogin()
                val password = LoginStore.instance.getPassword()
                view.showProgress()
                view.showSuccess()
                // On success the attempt counter is reset before navigating home; both callbacks
                // hide the progress first.
                serviceLazy.login2(login, password, { _ ->
                    LoginStore.instance.setFastLoginAttempts(0)
                    view.hideProgress()
                    view.navigateToHome()
                }, { ex ->
                    view.hideProgress()
                    view.showError(ex)
                })
            }

        }
    }

    override fun detachView() {
        serviceLazy.disposables.clear()
        super.detachView()
    }

    override fun onBack() {
        // The when covers all three modes; with no view attached nothing happens.
        ifViewAttached { view ->
            when (fastLoginMode) {
                FastLoginMode.LOGIN -> view.goBack()
                FastLoginMode.SET_LOGIN -> view.goBack()
                FastLoginMode.SET_AFTER_REGISTER -> view.cancelFlow()
            }
        }
    }

    override fun onPasswordLoginClick() {
        ifViewAttached { view ->
            LoginStore.instance.setLoginType(LoginType.LOGIN_PASS, "")
            view.switchToPasswordLogin()
        }
    }

}
