/*
 * Maps an incoming StatusResponse to a new login call: it builds the authorization service,
 * encrypts the password given at construction, pairs it with the login from LoginStore and returns
 * what AuthorizationService.login yields for the stream to continue with.
 */
package app.analytics

import app.api.createRetrofit
import app.base.fragment.FormatUtils
import app.prefs.LoginStore
import by.st.dp.beans.authorization.LoginRequest
import by.st.dp.beans.common.StatusResponse
import by.st.dp.network.services.AuthorizationService
import io.reactivex.functions.Function

internal class LoginRequestMapper<T, R>(val password: String) : Function<Any, Any> {

    override fun apply(t: Any): Any {

        // The cast only checks the input type; the status itself is not read.
        t as StatusResponse
        val api = createRetrofit().create(AuthorizationService::class.java)
        val encryptedPassword = FormatUtils.encrypt(password)
        val loginRequest = LoginRequest(LoginStore.instance.getLogin(), encryptedPassword)
        return api.login(loginRequest)
    }
}
