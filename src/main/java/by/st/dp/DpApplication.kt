package by.st.dp

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import ads.api.AdsApi
import log.handler.NoOpLogHandler
import com.jakewharton.threetenabp.AndroidThreeTen

/**
 * The app's Application: the app context for code that has no other, and the store of the
 * signed-in session (filled by AuthApi and the reset and registration handlers).
 */
class DpApplication : Application() {

    var sessionId: String? = null
    var hasSession = false
    var isSessionActive = false
    var isRegistered = false
    var isLoggedIn = false
    var username: String? = null
    var email: String? = null
    /** The phone stored by registration; after a password sign-in, the login (the phone) it signed in with. */
    var phoneNumber: String? = null
        get() = field ?: username
    /** The platform's id of this device for this app (Settings.Secure.ANDROID_ID). */
    val deviceId: String?
        get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    /** The push (FCM) token, handed on by the messaging service's onNewToken; sign-in sends it. */
    var token: String? = null
    var session: String? = null
    var sessionState: String? = null
    var privacyPolicy = false
    var contractOffer = false
    var isAgreementAccepted = false
    var isAgreementLoaded = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        AndroidThreeTen.init(this)
        // The ad SDK needs its channel before the banner asks for proposals.
        AdsApi.getInstance().setChannelType(AD_CHANNEL_TYPE).setLogHandler(NoOpLogHandler())
    }

    /** Sets the session id; null ends the session. */
    fun updateSession(sessionId: String?) {
        this.sessionId = sessionId
        hasSession = sessionId != null
        isSessionActive = sessionId != null
    }

    /**
     * The server refused the session: it is dropped, the message shown, and the app starts again
     * from its launcher (the sign-in screen).
     */
    fun dropSessionInvalidError(message: String) {
        updateSession(null)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        openLauncher()
    }

    /** Starts the app again from its launcher (the sign-in screen), closing what is open. */
    fun openLauncher() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    companion object {
        /** The channel the ad server knows this app by: the OS name the app reports elsewhere. */
        private const val AD_CHANNEL_TYPE = "ANDROID"

        @JvmStatic
        lateinit var instance: DpApplication
            private set
    }
}
