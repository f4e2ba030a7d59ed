/*
 * User actions the fingerprint screen forwards to its presenter.
 */
package app.login.fingerprint

interface FingerprintPresenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<FingerprintView> {
    fun loginWithFingerprint()
    fun onBack()
    fun onPasswordLoginClick()
}
