package app.fastlogin.smartcode

import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import fastlogin.mode.FastLoginMode
import j.g.a.c.b

class FastLoginPresenterImpl(private var fastLoginMode: FastLoginMode) : b<FastLoginView>(), FastLoginPresenter {

    private val currentSmartCode = StringBuilder("XXXX")
    private var enteredCount = -1

    private val model: AuthApi by lazy { AuthApi() }

    override fun addDigit(digit: Char) {
        r1 { view ->
            if (enteredCount < 3) {
                enteredCount++
                currentSmartCode.setCharAt(enteredCount, digit)
                view.updateIndicators(enteredCount)
            }
            if (enteredCount == 3) {
                val code = currentSmartCode.toString()
                submitSmartCode(code)
            }
        }
    }

    private fun submitSmartCode(smartCode: String) {
        r1 { view ->
            when (fastLoginMode) {
                FastLoginMode.REGISTRATION, FastLoginMode.SET -> {
                    fastLoginMode = FastLoginMode.LOGIN
                    val loginStore = LoginStore
                    loginStore.setLoginType(LoginType.SMART_CODE, smartCode)
                    loginStore.fastLoginAttempts = (0)
                    view.showSmartCodeSaved()
                }
                FastLoginMode.LOGIN -> {
                    val loginStore = LoginStore
                    if (smartCode == loginStore.loginTypeExtra) {
                        val login = loginStore.login
                        val password = loginStore.password
                        view.showProgress()
                        model.login2(login, password, {
                            LoginStore.fastLoginAttempts = (0)
                            view.showSmartCodeCorrect()
                            view.hideProgress()
                            view.navigateToHome()
                        }, {ex->
                            view.hideProgress()
                            view.showError2(ex)
                        })
                    } else {
                        loginStore.fastLoginAttempts = (loginStore.fastLoginAttempts + 1)
                        if (loginStore.fastLoginAttempts < 3) {
                            view.showWrongSmartCode()
                        } else {
                            view.showSmartCodeBlocked()
                            // Too many wrong attempts: fall back to login/password
                            a?.get()?.let {
                                loginStore.setLoginType(LoginType.LOGIN_PASS, "")
                                it.showLoginPassword()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun restoreViewState() {
        r1 { view ->
            when (fastLoginMode) {
                FastLoginMode.REGISTRATION -> view.showSmartCodeRegistration()
                FastLoginMode.SET -> view.showSmartCodeInitForSet()
                FastLoginMode.LOGIN -> view.showSmartCodeInitForLogin()
            }
        }
    }

    override fun X() {
        model.disposables.dispose()
        super.X()
    }

    override fun onCancel() {
        r1 { view ->
            when (fastLoginMode) {
                FastLoginMode.REGISTRATION, FastLoginMode.SET -> view.navigateBack()
                FastLoginMode.LOGIN -> view.goToLogin()
            }
        }
    }

    override fun onLoginPasswordRequested() {
        r1 { view ->
            LoginStore.setLoginType(LoginType.LOGIN_PASS, "")
            view.showLoginPassword()
        }
    }

    override fun onBackspace() {
        r1 { view ->
            if (enteredCount > -1) {
                enteredCount--
                view.updateIndicators(enteredCount)
            }
        }
    }

    override fun onClearCode() {
        r1 { view ->
            enteredCount = -1
            view.updateIndicators(enteredCount)
        }
    }
}
