/*
 * Runs the login, password-reset and SMS-code calls through AuthorizationService and hands each
 * result to a caller's success or error lambda on the Android main thread. Each method builds a
 * fresh service from createRetrofit(), adds its subscription to disposables, and wraps the lambdas
 * in the nested Consumer classes, which only cast and forward. Login and SMS validation copy
 * session data onto DpApplication.instance and into DeviceAnalytics before the success lambda
 * runs. Password reset instead tags the crash reporter inside its main-thread success handler.
 * lazyCache is resolved only once one of these calls succeeds.
 */
package app.analytics

import app.api.createRetrofit
import app.base.fragment.FormatUtils
import by.st.dp.DpApplication
import by.st.dp.beans.authorization.LoginRequest
import by.st.dp.beans.authorization.LoginResponse
import by.st.dp.beans.authorization.ValidateAuthorizationBySmsCodeResponse
import by.st.dp.beans.reset.password.ResetPasswordRequest
import by.st.dp.beans.reset.password.ResetPasswordResponse
import by.st.dp.network.services.AuthorizationService
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AuthApi {

    internal object CacheProvider : Function0<DeviceAnalytics> {

        override fun invoke(): DeviceAnalytics = DeviceAnalytics

    }

    companion object {

        /**
         * All analytics access goes through here, so the first call resolves lazyCache and later
         * calls reuse the same DeviceAnalytics.
         */
        private fun getCache(api: AuthApi): DeviceAnalytics {
            return api.lazyCache.value
        }

    }

    /**
     * Casts the emitted item to LoginResponse, so an item of another type throws
     * ClassCastException instead of reaching callback; the four consumers below follow the same
     * cast-and-forward pattern.
     */
    internal class LoginResponseConsumer<T>(val callback: (LoginResponse) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as LoginResponse)
        }

    }

    internal class LoginErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback(t as Throwable)
        }

    }

    internal class ResetPasswordErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    internal class SmsCodeConsumer<T>(val callback: (ValidateAuthorizationBySmsCodeResponse) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as ValidateAuthorizationBySmsCodeResponse)
        }

    }

    internal class SmsCodeErrorConsumer<T>(val callback: (Throwable) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            callback.invoke(t as Throwable)
        }

    }

    /**
     * lazy() defaults to synchronized mode, so concurrent first reads from io threads still share
     * one value.
     */
    private val lazyCache: Lazy<DeviceAnalytics> = lazy(CacheProvider)

    /**
     * Disposing or clearing this cancels every request still in flight, so its callbacks never
     * run.
     */
    val disposables = CompositeDisposable()

    /**
     * If the request fails, or storing session state below throws, errorCallback gets the
     * Throwable and none of the state is known to be complete.
     */
    fun login2(
            login: String,
            password: String,
            successCallback: (LoginResponse) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        // The password is sent only in the form FormatUtils.encrypt returns, never as passed in.
        val request = LoginRequest(login, FormatUtils.encrypt(password))

        // subscribeOn affects the upstream subscription wherever it sits, so the request starts on
        // an io thread even though observeOn is listed first.
        disposables.add(createRetrofit().create(AuthorizationService::class.java)
                .login(request)
                .flatMap { response ->
                    DpApplication.instance.sessionId = response.sessionId
                    DpApplication.instance.privacyPolicy = response.privacyPolicy
                    DpApplication.instance.contractOffer = response.contractOffer
                    // username and email both get the login as typed; sessionId and session both
                    // get response.sessionId.
                    DpApplication.instance.username = request.login
                    DpApplication.instance.email = request.login
                    DpApplication.instance.session = response.sessionId
                    // A blank login such as "" or "   " becomes "-", while "user1" passes through
                    // unchanged.
                    val xLogin = if (!login.isBlank()) login else "-"
                    getCache(this@AuthApi).setSessionInfo(xLogin, response.sessionId)
                    // The ignorers drop both outcomes of device-info collection, so they never
                    // affect the login result.
                    getCache(this@AuthApi).collectDeviceInfo(StatusResponseIgnorer, ErrorIgnorer)
                    // Every write above finishes before observeOn hands the response to the main
                    // thread.
                    Single.just(response)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(LoginResponseConsumer<LoginResponse>(successCallback), LoginErrorConsumer<Throwable>(errorCallback)))
    }

    /**
     * Writes nothing to DpApplication; analytics are touched only in the main-thread success
     * handler.
     */
    fun resetPassword2(
            login: String?,
            phoneNumber: String,
            successCallback: (ResetPasswordResponse) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(AuthorizationService::class.java)
                .resetPassword(ResetPasswordRequest(login, phoneNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    // initializes the lazily created analytics instance
                    getCache(this@AuthApi)
                    val reporter = DeviceAnalytics.crashlytics
                    reporter.setUserId(phoneNumber)
                    // A null sessionId is reported as "-".
                    reporter.setCustomKey("sessionId", response.sessionId ?: "-")
                    reporter.setCustomKey("sessionType", "reset")
                    successCallback.invoke(response)
                }, ResetPasswordErrorConsumer<Throwable>(errorCallback)))
    }

    fun validateSmsCode(
            smsCode: String,
            successCallback: (ValidateAuthorizationBySmsCodeResponse) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        disposables.add(createRetrofit().create(AuthorizationService::class.java)
                .validateAuthorizationBySmsCode(smsCode)
                .flatMap { response ->
                    DpApplication.instance.sessionId = response.sessionId
                    // Passes null where login2 passes the login, replacing the analytics session
                    // with the returned sessionId.
                    getCache(this@AuthApi).setSessionInfo(null, response.sessionId)
                    getCache(this@AuthApi).collectDeviceInfo(IgnoreStatusLambda, IgnoreErrorLambda)
                    Single.just(response)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SmsCodeConsumer<ValidateAuthorizationBySmsCodeResponse>(successCallback), SmsCodeErrorConsumer<Throwable>(errorCallback)))
    }

}
