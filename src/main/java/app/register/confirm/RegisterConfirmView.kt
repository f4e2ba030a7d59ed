/*
 * Callbacks the presenter and its result objects use to drive the screen's progress messages,
 * errors and completion.
 */
package app.register.confirm

import com.hannesdorfmann.mosby3.mvp.MvpView

interface RegisterConfirmView : MvpView {

    fun showNewSmsCodeSuccess()

    fun showGetNewSmsCodeProgress()

    fun showValidateSmsCodeProgress()

    fun dismissValidateSmsCodeProgress()

    fun showError2(exception: Throwable)

    fun onRegistrationComplete()

    fun dismissGetNewSmsCodeProgress()

}
