package app.fastlogin

import j.g.a.c.d

/**
 * These are the actions the fragment forwards to the presenter from its buttons and back press.
 */
interface FastLoginPresenterApi : d<FastLoginView> {
    fun initView()
    fun useFingerprint()
    fun useSmartCode()
    fun usePatternLock()
    fun skipFastLogin()
    fun onBackPressed()

}
