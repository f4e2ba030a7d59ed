package app.login.fingerprint

import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import fastlogin.mode.FastLoginMode

class FingerprintPresenterImpl(private var fastLoginMode: FastLoginMode): j.g.a.c.b<FingerprintView>(), FingerprintPresenter {

    private val serviceLazy by lazy { AuthApi() }

    override fun loginWithFingerprint() {
        if (fastLoginMode == FastLoginMode.SET_LOGIN || fastLoginMode == FastLoginMode.SET_AFTER_REGISTER) {
            fastLoginMode = FastLoginMode.LOGIN
            with(LoginStore.getInstance()) {
                setLoginType(LoginType.FINGERPRINT, "")
                setFastLoginAttempts(0)
            }
        }

        if (fastLoginMode == FastLoginMode.LOGIN) {
            r1 { view ->
                val login = LoginStore.getInstance().login
                val password = LoginStore.getInstance().password
                view.showProgress()
                view.showSuccess()
                serviceLazy.login2(login, password, { _ ->
                    LoginStore.getInstance().setFastLoginAttempts(0)
                    view.hideProgress()
                    view.navigateToHome()
                }, { ex ->
                    view.hideProgress()
                    view.showError(ex)
                })
            }

        }
    }

    override fun X() {
        serviceLazy.disposables.d()
        super.X()
    }

    override fun onBack() {
        r1 { view ->
            when (fastLoginMode) {
                FastLoginMode.LOGIN -> view.goBack()
                FastLoginMode.SET_LOGIN -> view.goBack()
                FastLoginMode.SET_AFTER_REGISTER -> view.cancelFlow()
            }
        }
    }

    override fun onPasswordLoginClick() {
        r1 { view ->
            LoginStore.getInstance().setLoginType(LoginType.LOGIN_PASS, "")
            view.switchToPasswordLogin()
        }
    }

}
