/*
 * Picks the fast-login screen's behaviour from the mode fixed at construction. Every action runs
 * through Mosby's ifViewAttached, so calls made while no view is attached do nothing.
 */
package app.fastlogin

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import fastlogin.mode.FastLoginMode

class FastLoginPresenter(val fastLoginMode: FastLoginMode) : MvpBasePresenter<FastLoginView>(), FastLoginPresenterApi {

    /**
     * Only SET_AFTER_REGISTER and SET_LOGIN are handled. Any other mode throws NotImplementedError
     * here, in skipFastLogin and in onBackPressed.
     */
    override fun initView() = ifViewAttached { view ->
        when (fastLoginMode) {
            FastLoginMode.SET_AFTER_REGISTER -> view.showRegisterInfo()
            FastLoginMode.SET_LOGIN -> view.showLoginInfo()
            else -> throw NotImplementedError("Not implemented login type action for view init")
        }
    }

    /**
     * Each setup action passes fastLoginMode on, so the setup screen that opens gets the same mode
     * as this one.
     */
    override fun useFingerprint() = ifViewAttached { view ->
        view.openSmartCodeSetup(fastLoginMode)
    }

    override fun useSmartCode() = ifViewAttached { view ->
        view.openPatternLockSetup(fastLoginMode)
    }

    override fun usePatternLock() = ifViewAttached { view ->
        view.openFingerprintSetup(fastLoginMode)
    }

    override fun skipFastLogin() = ifViewAttached { view ->
        when (fastLoginMode) {
            // Skipping leads to the home screen in both handled modes.
            FastLoginMode.SET_AFTER_REGISTER -> view.openHome()
            FastLoginMode.SET_LOGIN -> view.openHome()
            else -> throw NotImplementedError("Not implemented for this action")
        }
    }

    /**
     * Back differs by mode: after registration the whole activity is finished, while at login only
     * this screen is popped.
     */
    override fun onBackPressed() = ifViewAttached { view ->
        when (fastLoginMode) {
            FastLoginMode.SET_AFTER_REGISTER -> view.goBack()
            FastLoginMode.SET_LOGIN -> view.finishFastLogin()
            else -> throw NotImplementedError("Not implemented for this action")
        }
    }

}
