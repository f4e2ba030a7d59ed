/*
 * User actions the smart-code screen forwards to its presenter: digit entry, editing, cancelling
 * and falling back to login and password.
 */
package app.fastlogin.smartcode

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface FastLoginPresenter : MvpPresenter<FastLoginView> {

    fun addDigit(digit: Char)
    fun restoreViewState()
    fun onCancel()
    fun onLoginPasswordRequested()
    fun onBackspace()
    fun onClearCode()
}
