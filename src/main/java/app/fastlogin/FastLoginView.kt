/*
 * Callbacks the presenter uses to drive the fast-login screen: opening a setup screen with the
 * current mode, leaving the screen, or showing mode-specific info text.
 */
package app.fastlogin

import fastlogin.mode.FastLoginMode
import com.hannesdorfmann.mosby3.mvp.MvpView

interface FastLoginView : MvpView {
    fun openSmartCodeSetup(fastLoginMode: FastLoginMode)
    fun openPatternLockSetup(fastLoginMode: FastLoginMode)
    fun openFingerprintSetup(fastLoginMode: FastLoginMode)
    fun openHome()
    fun goBack()
    fun finishFastLogin()
    fun showLoginInfo()
    fun showRegisterInfo()

}
