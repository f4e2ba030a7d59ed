/*
 * Handles a LoginResponse by storing its session id, privacy policy and contract offer on the
 * shared DpApplication instance, then reports success to the callback with a new StatusResponse
 * carrying "OK" rather than the response itself.
 */
package app.analytics

import by.st.dp.DpApplication
import by.st.dp.beans.authorization.LoginResponse
import by.st.dp.beans.common.StatusResponse
import io.reactivex.functions.Consumer

internal class LoginSuccessHandler<T>(val callback: (StatusResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val loginResponse = value as LoginResponse
        val sessionId = loginResponse.sessionId
        DpApplication.instance.sessionId = sessionId
        val privacyPolicyUrl = loginResponse.privacyPolicy
        DpApplication.instance.privacyPolicy = privacyPolicyUrl
        val agreementUrl = loginResponse.contractOffer
        DpApplication.instance.contractOffer = agreementUrl
        // Callers never see the LoginResponse; the fields above must be stored before this call so
        // the callback can rely on them.
        callback(StatusResponse("OK"))
    }
}
