/*
 * Screen callbacks that the smart-code presenter drives: start screens for each mode, results of a
 * checked or saved code, progress, errors and navigation away from the screen.
 */
package app.fastlogin.smartcode

import com.hannesdorfmann.mosby3.mvp.MvpView

interface FastLoginView : MvpView {

    fun showSmartCodeCorrect()

    fun showSmartCodeBlocked()

    fun showError2(ex: Throwable)

    fun navigateBack()

    fun showSmartCodeInitForLogin()

    fun showSmartCodeInitForSet()

    fun navigateToHome()

    fun showLoginPassword()

    fun showProgress()

    fun goToLogin()

    fun hideProgress()

    fun showWrongSmartCode()

    fun showSmartCodeRegistration()

    /**
     * index is the last entered digit, from -1 for none to 3 for all four.
     */
    fun updateIndicators(index: Int)

    fun showSmartCodeSaved()

}
