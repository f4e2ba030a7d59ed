/*
 * Step 3 presenter contract: submit a new password and its confirmation.
 */
package app.resetpassword.step3

interface ResetPasswordStep3Presenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<ResetPasswordStep3View> {

    fun submitNewPassword(newPassword: String, repeatNewPassword: String)

}
