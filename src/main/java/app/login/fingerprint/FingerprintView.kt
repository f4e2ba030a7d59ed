package app.login.fingerprint

interface FingerprintView : j.g.a.c.e {
    fun goBack()
    fun navigateToHome()
    fun switchToPasswordLogin()
    fun cancelFlow()

    fun showProgress()
    fun hideProgress()
    fun showSuccess()
    fun showError(throwable: Throwable)
}
