package app.register.confirm

import j.g.a.c.e

interface RegisterConfirmView : e {

    fun showNewSmsCodeSuccess()

    fun showGetNewSmsCodeProgress()

    fun showValidateSmsCodeProgress()

    fun dismissValidateSmsCodeProgress()

    fun showError2(exception: Throwable)

    fun onRegistrationComplete()

    fun dismissGetNewSmsCodeProgress()

}
