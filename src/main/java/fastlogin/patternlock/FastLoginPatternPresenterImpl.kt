/*
 * Decides what the pattern screen shows and stores, keeping the current mode as mutable state. In
 * a setup mode, a completed pattern of at least four cells is saved to LoginStore as Base64 bytes
 * and the mode flips to LOGIN. In LOGIN mode it is compared with the stored bytes, leading either
 * to a login call with the stored credentials or to a failed-attempt count that blocks after
 * three. View updates go through ifViewAttached or getView()?., so calls made while no view is
 * attached do nothing on screen.
 */
package fastlogin.patternlock

import android.util.Base64
import app.analytics.AuthApi
import app.prefs.LoginStore
import by.st.dp.beans.enums.LoginType
import me.zhanghai.android.patternlock.PatternView
import fastlogin.mode.FastLoginMode
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class FastLoginPatternPresenterImpl(
        private var fastLoginMode: FastLoginMode) :
        MvpBasePresenter<FastLoginPatternView>(),
        FastLoginPatternPresenter{

    /**
     * The AuthApi is created on first use; detachView reads it too, so it is built then even if no
     * login ran.
     */
    private val repositoryLazy = kotlin.lazy(::AuthApi)

    object ShowStartedAction : MvpBasePresenter.ViewAction<FastLoginPatternView> {
        override fun run(view: FastLoginPatternView) {
            view.showPatternStarted()
        }
    }

    /**
     * Drops the stored pattern by switching the login type to LOGIN_PASS with an empty extra, then
     * returns to login.
     */
    object ResetLoginPassAction : MvpBasePresenter.ViewAction<FastLoginPatternView> {
        override fun run(view: FastLoginPatternView) {
            LoginStore.instance.setLoginType(LoginType.LOGIN_PASS, "")
            view.navigateBackToLogin()
        }
    }

    override fun showInitialState() {
        ifViewAttached { p ->
            when(fastLoginMode){
                FastLoginMode.SET_AFTER_REGISTER -> p.showSetupAfterRegister()
                FastLoginMode.SET_LOGIN -> p.showLoginSetup()
                FastLoginMode.LOGIN -> p.showLoginInitial()
            }
        }
    }

    override fun onPatternStarted() {
        ifViewAttached(ShowStartedAction)
    }

    override fun onPatternProgress(pattern: MutableList<PatternView.Cell>?) {

    }

    override fun onPatternCompleted(pattern: MutableList<PatternView.Cell>?) {

        ifViewAttached { p ->
            when{
                // A null pattern or one shorter than four cells is rejected with a minimum of 4.
                pattern == null -> p.showPatternTooShort(pattern, 4)
                pattern.size < 4 -> p.showPatternTooShort(pattern, 4)
                else -> when(fastLoginMode){
                    FastLoginMode.LOGIN -> {
                        val mPattern = pattern
                        val loginStore = LoginStore.instance
                        val encoded = loginStore.getLoginTypeExtra()
                        // The stored extra is the Base64 string written by the setup branch below.
                        val decodedLockPattern : ByteArray = Base64.decode(encoded, Base64.DEFAULT)

                        val viewLockPattern = mPattern.let {
                            // Each byte b becomes the cell at row b / 3, column b % 3; for example
                            // 5 gives row 1, column 2.
                            decodedLockPattern.map {
                                PatternView.Cell.of(it.div(3), it.rem(3).toInt())
                            }
                        }

                        // Both patterns are compared as ordered lists of cell indices, so the same
                        // cells drawn in a different order do not match.
                        when(mPattern.map { it.row * 3 + it.column } == viewLockPattern.map { it.row * 3 + it.column }){
                            true -> {
                                val login = loginStore.getLogin()
                                val password = loginStore.getPassword()
                                p.showLoginProgress()
                                // The login uses the credentials saved in LoginStore; the handlers
                                // report the result back to this view.
                                repositoryLazy.value.login2(login, password,
                                        LoginSuccessHandler(p), LoginErrorHandler(p))
                            }
                            false -> {
                                // The counter is persisted and reset only by a save or a
                                // successful login: attempts 1 and 2 show the wrong state, the
                                // third blocks and falls back to LOGIN_PASS.
                                loginStore.setFastLoginAttempts(loginStore.getFastLoginAttempts() + 1)
                                if (loginStore.getFastLoginAttempts() < 3)
                                    p.showPatternWrong()
                                else {
                                    p.showPatternBlocked()
                                    getView()?.let {
                                        loginStore.setLoginType(LoginType.LOGIN_PASS, "")
                                        it.navigateBackToLogin()
                                    }
                                }
                            }
                        }
                    }
                    FastLoginMode.SET_AFTER_REGISTER,
                    FastLoginMode.SET_LOGIN -> {
                        // From here on this presenter behaves as in LOGIN mode.
                        fastLoginMode = FastLoginMode.LOGIN
                        // Each cell is stored as one byte: row * 3 + column
                        LoginStore.instance
                                .setLoginType(LoginType.PATTERN_LOCK,
                                        pattern
                                                .map { (it.row * 3 + it.column).toByte() }
                                                .let {
                                                    // For example cells (0,0), (1,1), (2,2) become bytes
                                                    // 0, 4, 8, which are Base64-encoded without line
                                                    // breaks.
                                                    Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
                                                })
                        // A fresh pattern starts with a zero failure count.
                        LoginStore.instance.setFastLoginAttempts(0)
                        p.showPatternSaved()
                    }
                }
            }
        }
    }

    override fun onPatternReset() {

    }

    /**
     * Setup modes move on to the next screen; LOGIN mode, including after a pattern was just saved
     * here, goes back to the root login screen.
     */
    override fun onContinueClicked() {
        ifViewAttached { p ->
            when(fastLoginMode){
                FastLoginMode.SET_AFTER_REGISTER -> p.navigateToNextScreen()
                FastLoginMode.SET_LOGIN -> p.navigateToNextScreen()
                FastLoginMode.LOGIN -> p.navigateToLoginScreen()
            }
        }
    }

    override fun onBackToLoginClicked() {
        ifViewAttached(ResetLoginPassAction)
    }

    /**
     * The AuthApi's disposables are cleared before the view is detached.
     */
    override fun detachView() {
        repositoryLazy.value.disposables.clear()
        super.detachView()
    }
}
