package app.register.confirm

import app.analytics.AuthApi
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import by.st.dp.beans.authorization.UserDataResponse
import j.g.a.c.b

class RegisterConfirmPresenterImpl(
    private val userDataResponse: UserDataResponse,
    private val password: String
) : b<RegisterConfirmView>(), RegisterConfirmPresenter {

    private val viewModel: AuthApi by lazy(ConfirmViewModelFactory)

    private val smsRetriever: EventBus by lazy(SmsRetrieverFactory)

    override fun X() {
        viewModel.disposables.dispose()
        super.X()
    }

    override fun validateSmsCode(smsCode: String) {
        r1(ValidateSmsCodeAction(smsCode))
    }

    override fun startSmsRetriever() {
        smsRetriever.subscribe(this, 3) { smsCode ->
            validateSmsCode(smsCode)
        }
    }

    override fun stopSmsRetriever() {
        smsRetriever.unsubscribe(this)
    }

    override fun resetPassword(appSignature: String?) {
        r1 {
            it.showGetNewSmsCodeProgress()
            viewModel.resetPassword(
                appSignature,
                userDataResponse.login,
                ResetPasswordSuccessCallback(it),
                ResetPasswordErrorCallback(it)
            )
        }
    }

    inner class ValidateSmsCodeAction(private val smsCode: String) : b.a<RegisterConfirmView> {

        override fun a(view: RegisterConfirmView) {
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
