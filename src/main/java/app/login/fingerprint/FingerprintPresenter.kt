package app.login.fingerprint

interface FingerprintPresenter : j.g.a.c.d<FingerprintView> {
    fun loginWithFingerprint()
    fun onBack()
    fun onPasswordLoginClick()
}
