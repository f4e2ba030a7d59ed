/*
 * Contract for reset step one: validate a phone number and request an SMS code.
 */
package app.auth.resetpassword

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ResetPasswordStep1Presenter : MvpPresenter<ResetPasswordStep1View> {
    fun sendSmsCode(appSignature: String?, phoneNumber: String)
}
