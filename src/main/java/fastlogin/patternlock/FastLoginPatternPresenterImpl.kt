package fastlogin.patternlock

import android.util.Base64
import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import by.st.dp.views.pattern.PatternView
import fastlogin.mode.FastLoginMode
import j.g.a.c.b

class FastLoginPatternPresenterImpl(
        private var fastLoginMode: FastLoginMode) :
        b<FastLoginPatternView>(),
        FastLoginPatternPresenter{

    private val repositoryLazy = kotlin.lazy(::AuthApi)

    object ShowStartedAction : b.a<FastLoginPatternView> {
        override fun a(view: FastLoginPatternView) {
            view.showPatternStarted()
        }
    }

    object ResetLoginPassAction : b.a<FastLoginPatternView> {
        override fun a(view: FastLoginPatternView) {
            LoginStore.setLoginType(LoginType.LOGIN_PASS, "")
            view.navigateBackToLogin()
        }
    }

    override fun showInitialState() {
        r1 { p ->
            when(fastLoginMode){
                FastLoginMode.SET_AFTER_REGISTER -> p.showSetupAfterRegister()
                FastLoginMode.SET_LOGIN -> p.showLoginSetup()
                FastLoginMode.LOGIN -> p.showLoginInitial()
            }
        }
    }

    override fun onPatternStarted() {
        r1(ShowStartedAction)
    }

    override fun onPatternProgress(pattern: MutableList<PatternView.Cell>?) {

    }

    override fun onPatternCompleted(pattern: MutableList<PatternView.Cell>?) {

        r1 { p ->
            when{
                pattern == null -> p.showPatternTooShort(pattern, 4)
                pattern.size < 4 -> p.showPatternTooShort(pattern, 4)
                else -> when(fastLoginMode){
                    FastLoginMode.LOGIN -> {
                        val mPattern = pattern
                        val loginStore = LoginStore
                        val encoded = loginStore.loginTypeExtra
                        val decodedLockPattern : ByteArray = Base64.decode(encoded, Base64.DEFAULT)

                        val viewLockPattern = mPattern.let {
                            decodedLockPattern.map {
                                PatternView.Cell.of(it.div(3), it.rem(3).toInt())
                            }
                        }

                        when(mPattern == viewLockPattern){
                            true -> {
                                val login = loginStore.login
                                val password = loginStore.password
                                p.showLoginProgress()
                                repositoryLazy.value.login2(login, password,
                                        LoginSuccessHandler(p), LoginErrorHandler(p))
                            }
                            false -> {
                                loginStore.fastLoginAttempts++
                                if (loginStore.fastLoginAttempts < 3)
                                    p.showPatternWrong()
                                else {
                                    p.showPatternBlocked()
                                    a_4?.get()?.let {
                                        loginStore.setLoginType(LoginType.LOGIN_PASS, "")
                                        it.navigateBackToLogin()
                                    }
                                }
                            }
                        }
                    }
                    FastLoginMode.SET_AFTER_REGISTER,
                    FastLoginMode.SET_LOGIN -> {
                        fastLoginMode = FastLoginMode.LOGIN
                        // Each cell is stored as one byte: row * 3 + column
                        LoginStore
                                .setLoginType(LoginType.PATTERN_LOCK,
                                        pattern
                                                .map { (it.row * 3 + it.column).toByte() }
                                                .let {
                                                    Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
                                                })
                        LoginStore.fastLoginAttempts = 0
                        p.showPatternSaved()
                    }
                }
            }
        }
    }

    override fun onPatternReset() {

    }

    override fun onContinueClicked() {
        r1 { p ->
            when(fastLoginMode){
                FastLoginMode.SET_AFTER_REGISTER -> p.navigateToNextScreen()
                FastLoginMode.SET_LOGIN -> p.navigateToNextScreen()
                FastLoginMode.LOGIN -> p.navigateToLoginScreen()
            }
        }
    }

    override fun onBackToLoginClicked() {
        r1(ResetLoginPassAction)
    }

    override fun X() {
        repositoryLazy.value.disposables.d()
        super.X()
    }
}
