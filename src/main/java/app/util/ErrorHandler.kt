/*
 * Turns any Throwable into a user-facing message, then either shows it in an error dialog or hands
 * it to the application for a SESSION_INVALID server error. Server errors supply their own
 * description, and HTTP errors are parsed from their JSON error body. Other failures map to
 * network string resources, unless the developer-errors preference is on, in which case the raw
 * message is shown. Unrecognised failures are recorded to Crashlytics before the generic text is
 * returned.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.analytics.DeviceAnalytics
import app.base.fragment.FormatUtils.fromJsonToMap
import app.ui.dialog.TextDialogBuilder
import by.st.dp.DpApplication
import by.st.dp.beans.common.DpException
import by.st.dp.beans.common.InternalDpException
import by.st.drivepay.R
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ErrorHandler {

    /**
     * Defers loading DeviceAnalytics until an error actually needs recording.
     */
    private val lazyLogger = lazy { DeviceAnalytics }

    fun showErrorDialog(context: Context, ex: Throwable, onClose: (() -> Unit)?, onRefresh: (() -> Unit)?) {
        val errorMessage = ex.toUserMessage(context)

        // session_invalid handler
        if (ex is DpException && ex.code == "SESSION_INVALID") {
            DpApplication.instance.dropSessionInvalidError(errorMessage)
        }
        else {
            TextDialogBuilder(context).build(ErrorDialogBuilder(context, errorMessage, onClose, onRefresh)).show()
        }
    }

    /**
     * The text shown to the user for ex, the same one the error dialog shows.
     */
    fun toUserMessage(ex: Throwable, context: Context): String = ex.toUserMessage(context)

    /**
     * The JVM name keeps this extension apart from the public toUserMessage, since both take
     * (Throwable, Context) on the JVM.
     */
    @JvmName("throwableToUserMessage")
    private fun Throwable.toUserMessage (context: Context): String = when (this) {
        is DpException -> this.description
        is InternalDpException -> this.localizedMessage
        is HttpException -> {
            // Both !! calls throw if the exception has no response or no error body.
            val responseFromServer = response()!!
            val responseBody = responseFromServer.errorBody()!!

            //copy data to another instance
            val newResponseBody = ResponseBody.create(
                    responseBody.contentType(), responseBody.contentLength(), responseBody.source().buffer().clone())
            // The new body reads a clone of the buffered source, leaving the original body
            // unconsumed. Any parse failure, such as a non-JSON body, yields null and falls
            // through to the generic message.
            val errorData = try {
                val map = Gson().fromJsonToMap(newResponseBody.string())
                DpException(map["errorCode"] ?: "UNKNOWN_CODE",
                        map["errorDescription"] ?: "UNKNOWN_ERROR")
            }
            catch (ex: Throwable) {
                null
            }
            
            errorData?.description ?: run {
                lazyLogger.value.crashlytics.recordException(this)
                context.getString(R.string.error_unknown)
            }
        }
        else -> {
            val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
            val isDevMode = sharedPreferences.getBoolean("PREF_SHOW_DEV_ERRORS", false)
            // Order matters here: UnknownHostException and SocketTimeoutException are both
            // IOExceptions, so they must be tested before the general IOException.
            if (isDevMode) this.localizedMessage
            else when (this) {
                is UnknownHostException -> context.getString(R.string.error_unknown_host)
                is SocketTimeoutException -> context.getString(R.string.error_socket_timeout)
                is IOException -> context.getString(R.string.error_io)
                else -> {
                    lazyLogger.value.crashlytics.recordException(this)
                    context.getString(R.string.error_unknown)
                }
            }
        }
    }
}
