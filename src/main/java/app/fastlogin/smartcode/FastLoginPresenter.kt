package app.fastlogin.smartcode

import j.g.a.c.d

interface FastLoginPresenter : d<FastLoginView> {

    fun addDigit(digit: Char)
    fun restoreViewState()
    fun onCancel()
    fun onLoginPasswordRequested()
    fun onBackspace()
    fun onClearCode()
}
