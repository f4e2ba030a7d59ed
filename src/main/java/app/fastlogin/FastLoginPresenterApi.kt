/*
 * Actions the fast-login screen forwards to its presenter: initial rendering, setup choices,
 * skipping and back handling.
 */
package app.fastlogin

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface FastLoginPresenterApi : MvpPresenter<FastLoginView> {
    fun initView()
    fun useFingerprint()
    fun useSmartCode()
    fun usePatternLock()
    fun skipFastLogin()
    fun onBackPressed()

}
