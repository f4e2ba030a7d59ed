/*
 * Operations the screen calls: code validation, starting and stopping SMS listening, new-code
 * requests.
 */
package app.register.confirm

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RegisterConfirmPresenter : MvpPresenter<RegisterConfirmView> {

    fun validateSmsCode(smsCode: String)

    fun startSmsRetriever()

    fun stopSmsRetriever()

    fun resetPassword(appSignature: String?)

}
