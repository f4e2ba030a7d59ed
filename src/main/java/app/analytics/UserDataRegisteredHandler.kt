/*
 * Receives a UserDataResponse and tags the crash reporter with the login as user id, the session
 * id, and a "register" session type. It then forwards the response unchanged to the callback.
 */
package app.analytics

import by.st.dp.beans.authorization.UserDataResponse
import io.reactivex.functions.Consumer

internal class UserDataRegisteredHandler<T>(val analyticsProvider: AuthApi, val login: String, val callback: (UserDataResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val userData = value as UserDataResponse
        val sessionId = userData.sessionId
        // Tag the reporter with the registered user and the session
        val reporter = DeviceAnalytics.crashlytics
        reporter.setUserId(login)
        // A null session id is recorded as "-".
        reporter.setCustomKey("sessionId", sessionId ?: "-")
        reporter.setCustomKey("sessionType", "register")
        callback(userData)
    }
}
