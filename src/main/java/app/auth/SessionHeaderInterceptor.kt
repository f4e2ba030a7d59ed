package app.auth

import okhttp3.Interceptor
import okhttp3.Response
import kotlin.NotImplementedError

/**
 * Reads the "@NeedAuth" marker header: "HEADER" sends the session id as a header,
 * "YES" as a query parameter, "NO" or no marker passes the request on unchanged.
 */
class SessionHeaderInterceptor(val sessionId: String?) :
        Interceptor {		
	
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        // "@Request" (the backend a call is meant for) is a marker too, and no valid header name.
        builder.removeHeader("@Request")
        val authLevel = original.header("@NeedAuth")
        when (authLevel) {
            // Here the request goes on as built, with any marker header still on it.
            null, "NO" -> return chain.proceed(builder.build())
            "HEADER" -> {
                // The marker is only an internal flag, so it is stripped before the request goes
                // out.
                builder.removeHeader("@NeedAuth")
                if (sessionId != null) {
                    builder.header("sessionId", sessionId)
                }
                return chain.proceed(builder.build())
            }
            "YES" -> {
                // addQueryParameter appends, so a sessionId already in the URL is kept and a
                // second one is added.
                val urlBuilder = original.url().newBuilder()
                if (sessionId != null) {
                    urlBuilder.addQueryParameter("sessionId", sessionId)
                }
                builder.removeHeader("@NeedAuth")
                builder.url(urlBuilder.build())
                return chain.proceed(builder.build())
            }
            else -> throw NotImplementedError("Other values for attribute \"@NeedAuth\"" +		
                    " is not supported")
        }
    }
}
