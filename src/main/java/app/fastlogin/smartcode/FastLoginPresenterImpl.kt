/*
 * Drives four-digit code entry: digits fill a fixed buffer, and the fourth one submits the code.
 * In the two set modes the code is stored in LoginStore as the smart-code login type, and the mode
 * switches to LOGIN. In LOGIN mode the code is compared with the stored one. A match logs in with
 * the stored login and password, and mismatches are counted in LoginStore. Every action runs only
 * while a view is attached and reports back through FastLoginView.
 */
package app.fastlogin.smartcode

import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import fastlogin.mode.FastLoginMode
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class FastLoginPresenterImpl(private var fastLoginMode: FastLoginMode) : MvpBasePresenter<FastLoginView>(), FastLoginPresenter {

    /**
     * The four slots are written in order from index 0, so all of them are overwritten before a
     * code is submitted and the placeholder characters never reach submitSmartCode.
     */
    private val currentSmartCode = StringBuilder("XXXX")
    /**
     * Index of the last entered digit, or -1 when none; it is also the value passed to
     * updateIndicators.
     */
    private var enteredCount = -1

    private val model: AuthApi by lazy { AuthApi() }

    override fun addDigit(digit: Char) {
        ifViewAttached { view ->
            if (enteredCount < 3) {
                enteredCount++
                currentSmartCode.setCharAt(enteredCount, digit)
                view.updateIndicators(enteredCount)
            }
            // Nothing here resets enteredCount after a submission; the view does that through
            // onClearCode.
            if (enteredCount == 3) {
                val code = currentSmartCode.toString()
                submitSmartCode(code)
            }
        }
    }

    private fun submitSmartCode(smartCode: String) {
        ifViewAttached { view ->
            when (fastLoginMode) {
                FastLoginMode.SET_AFTER_REGISTER, FastLoginMode.SET_LOGIN -> {
                    // Switching to LOGIN makes the next full code be checked against the one just
                    // saved.
                    fastLoginMode = FastLoginMode.LOGIN
                    val loginStore = LoginStore.instance
                    loginStore.setLoginType(LoginType.SMART_CODE, smartCode)
                    loginStore.setFastLoginAttempts(0)
                    view.showSmartCodeSaved()
                }
                FastLoginMode.LOGIN -> {
                    val loginStore = LoginStore.instance
                    if (smartCode == loginStore.getLoginTypeExtra()) {
                        val login = loginStore.getLogin()
                        val password = loginStore.getPassword()
                        view.showProgress()
                        // The login uses the stored credentials; the smart code only decides
                        // whether they are sent.
                        model.login2(login, password, {
                            LoginStore.instance.setFastLoginAttempts(0)
                            view.showSmartCodeCorrect()
                            view.hideProgress()
                            view.navigateToHome()
                        }, {ex->
                            view.hideProgress()
                            view.showError2(ex)
                        })
                    } else {
                        // The counter lives in LoginStore, not in the presenter, and is reset only
                        // when a code is set or a login succeeds. For example, with two earlier
                        // misses the count becomes 3 and the next branch blocks the code.
                        loginStore.setFastLoginAttempts(loginStore.getFastLoginAttempts() + 1)
                        if (loginStore.getFastLoginAttempts() < 3) {
                            view.showWrongSmartCode()
                        } else {
                            view.showSmartCodeBlocked()
                            // Too many wrong attempts: fall back to login/password
                            getView()?.let {
                                // Replaces the smart-code login type, with an empty extra in place
                                // of the stored code.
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
        ifViewAttached { view ->
            when (fastLoginMode) {
                FastLoginMode.SET_AFTER_REGISTER -> view.showSmartCodeRegistration()
                FastLoginMode.SET_LOGIN -> view.showSmartCodeInitForSet()
                FastLoginMode.LOGIN -> view.showSmartCodeInitForLogin()
            }
        }
    }

    override fun detachView() {
        // Clears the model's disposables before the base class detaches the view.
        model.disposables.clear()
        super.detachView()
    }

    override fun onCancel() {
        ifViewAttached { view ->
            when (fastLoginMode) {
                FastLoginMode.SET_AFTER_REGISTER, FastLoginMode.SET_LOGIN -> view.navigateBack()
                FastLoginMode.LOGIN -> view.goToLogin()
            }
        }
    }

    override fun onLoginPasswordRequested() {
        ifViewAttached { view ->
            LoginStore.instance.setLoginType(LoginType.LOGIN_PASS, "")
            view.showLoginPassword()
        }
    }

    override fun onBackspace() {
        ifViewAttached { view ->
            if (enteredCount > -1) {
                enteredCount--
                view.updateIndicators(enteredCount)
            }
        }
    }

    override fun onClearCode() {
        ifViewAttached { view ->
            enteredCount = -1
            view.updateIndicators(enteredCount)
        }
    }
}
