/*
 * Presenter operations the login screen calls: sign-in, registration, password reset and storing
 * the fast-login choice.
 */
package app.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface LoginActions : MvpPresenter<LoginView> {
    fun login(login: String, password: String, fastLogin: Boolean)
    fun openRegistration(login: String)
    fun setFastLoginEnabled(enable: Boolean)
    fun openResetPassword(login: String)
}
