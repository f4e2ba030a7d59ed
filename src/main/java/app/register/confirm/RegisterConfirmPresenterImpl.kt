/*
 * Runs the confirmation screen's requests against AuthApi and wraps each outcome in a callback
 * object that holds the view and updates it. Validation runs as a view action, so it happens only
 * while a view is attached. Codes that arrive through the EventBus subscription take the same path
 * as typed ones. AuthApi and the bus are created lazily on first use, and detachView clears
 * AuthApi's disposables before it detaches.
 */
package app.register.confirm

import app.analytics.AuthApi
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import by.st.dp.beans.authorization.UserDataResponse
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class RegisterConfirmPresenterImpl(
    private val userDataResponse: UserDataResponse,
    private val password: String
) : MvpBasePresenter<RegisterConfirmView>(), RegisterConfirmPresenter {

    private val viewModel: AuthApi by lazy(ConfirmViewModelFactory)

    private val smsRetriever: EventBus by lazy(SmsRetrieverFactory)

    override fun detachView() {
        viewModel.disposables.clear()
        super.detachView()
    }

    override fun validateSmsCode(smsCode: String) {
        ifViewAttached(ValidateSmsCodeAction(smsCode))
    }

    override fun startSmsRetriever() {
        // The presenter itself is the subscriber, which is what stopSmsRetriever later passes to
        // unsubscribe.
        smsRetriever.subscribe2(this, 3) { smsCode: String ->
            validateSmsCode(smsCode)
        }
    }

    override fun stopSmsRetriever() {
        smsRetriever.unsubscribe(this)
    }

    override fun resetPassword(appSignature: String?) {
        // Progress is shown first, and both the success and the error callback dismiss it.
        ifViewAttached {
            it.showGetNewSmsCodeProgress()
            viewModel.resetPassword2(
                appSignature,
                userDataResponse.login,
                ResetPasswordSuccessCallback(it),
                ResetPasswordErrorCallback(it)
            )
        }
    }

    /**
     * Shows validation progress, then sends the code; the success callback also gets the login
     * data and password so it can store them.
     */
    inner class ValidateSmsCodeAction(private val smsCode: String) : MvpBasePresenter.ViewAction<RegisterConfirmView> {

        override fun run(view: RegisterConfirmView) {
            view.showValidateSmsCodeProgress()
            viewModel.validateSmsCode(
                smsCode,
                SmsCodeValidatedCallback(userDataResponse, password, view),
                SmsCodeErrorCallback(view)
            )
        }

    }

    private companion object {
        private object ConfirmViewModelFactory : () -> AuthApi {
            override fun invoke() = AuthApi()
        }
        private object SmsRetrieverFactory : () -> EventBus {
            override fun invoke() = EventBusImpl
        }
    }

}
