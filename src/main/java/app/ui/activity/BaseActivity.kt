/*
 * Base activity for Mosby MVP screens. It applies the saved app language before the base context
 * is attached, sets the status bar icon style per ROM in setContentView, and routes back presses
 * through a lazily built fragment router on R.id.content_frame. setContentView must run before any
 * progress call, because that is where progressDialog is created. showProgressTag and
 * hideProgressTag share that host's list of tag/message pairs, so several tasks can keep one
 * dialog open. Analytics events go to four trackers, and findViewById results are memoized per id.
 */
package app.ui.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import app.base.fragment.BaseMvpFragment
import app.dialog.ProgressDialogHost
import app.navigation.FragmentRouter
import app.navigation.Router
import app.rom.RomType
import app.rom.detectRom
import app.rom.setLightStatusBar
import app.util.AppLanguage
import app.util.ErrorHandler
import by.st.dp.beans.Event
import by.st.drivepay.R
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import java.util.Locale

@Suppress("MemberVisibilityCanPrivate")
abstract class BaseActivity<P : MvpPresenter<V>, V : MvpView>
    : MvpActivity<V, P>() {

    /**
     * Holds the last toast so showToast2 can cancel it before showing the next one.
     */
    var toast: Toast? = null
    lateinit var progressDialog: ProgressDialogHost

    /**
     * The router is built on first access rather than at construction, so it is created once the
     * activity instance exists. Subclasses may override navigator instead.
     */
    val navigatorLazy: Lazy<Router> = lazy {
        FragmentRouter(this,
                containerId = R.id.content_frame,
                enterAnim = R.anim.slide_in_right,
                exitAnim = R.anim.slide_out_left,
                popEnterAnim = R.anim.slide_in_left,
                popExitAnim = R.anim.slide_out_right)
    }

    open val navigator: Router
        get() = navigatorLazy.value

    /**
     * Sends only the event name, with no parameters, to each tracker in turn. The Facebook call
     * runs under the crash-shield guard, so a failure there does not stop the Crashlytics and
     * Firebase calls that follow.
     */
    fun trackEvent(event: Event) {
        AppsFlyerLib.getInstance().logEvent(applicationContext, event.eventName, null)
        // logger call is skipped when the guard reports the logger as disabled; failures go to the guard
        val logger = AppEventsLogger.newLogger(this)
        if (!CrashShieldHandler.isObjectCrashing(logger)) {
            try {
                logger.logEvent(event.eventName, null)
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, logger)
            }
        }
        FirebaseCrashlytics.getInstance().log(event.eventName)
        FirebaseAnalytics.getInstance(this).logEvent(event.eventName, null)
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // A stored -1, which is also the result when the key is missing, means no language was
            // chosen, so the device language is used. Any other value is an ordinal into
            // AppLanguage.values(); for example, 1 picks the second entry.
            val dpLocale = PreferenceManager.getDefaultSharedPreferences(newBase).getInt("APP_LOCALE", -1)
                    .takeIf { it != -1 }
                    ?.let { AppLanguage.values()[it] }
                    ?: AppLanguage.findDeviceLanguage()

            val locale = dpLocale.locale
            Locale.setDefault(locale)
            // A fresh Configuration carrying the chosen locale wraps the context that super
            // receives, so resources resolve in the app language.
            val config = Configuration()
            config.setLocale(locale)
            val context = newBase.createConfigurationContext(config)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        val version = Build.VERSION.SDK_INT
        // setLightStatusBar is called only from API 23 up. Recognized ROMs request light mode, and
        // every other ROM gets false.
        when (detectRom().first) {
            RomType.MIUI -> {
                try {
                    // Reads the MIUI dark-mode extra flag by reflection and passes it as both the
                    // value and the mask to setExtraFlags. Any reflection failure is printed and
                    // ignored.
                    val windowManagerLP = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val tranceFlag = windowManagerLP.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    val darkModeFlag = tranceFlag.getInt(windowManagerLP)
                    val extraFlagField = window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)

                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (version >= 23) {
                    setLightStatusBar(true)
                }
            }

            RomType.EMUI -> {
                if (version >= 23) {
                    setLightStatusBar(true)
                }
            }

            RomType.FLYME -> {
                if (window != null) {
                    try {
                        val layoutParams = window.attributes
                        val darkFlag = WindowManager.LayoutParams::class.java
                                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlags = WindowManager.LayoutParams::class.java
                                .getDeclaredField("meizuFlags")
                        darkFlag.isAccessible = true
                        meizuFlags.isAccessible = true
                        // ORs the Meizu dark-icon flag into the current meizuFlags value, which
                        // keeps its other bits. Attributes are then reassigned so the window
                        // applies the change.
                        meizuFlags.setInt(layoutParams, darkFlag.getInt(null) or meizuFlags.getInt(layoutParams))
                        window.attributes = layoutParams
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (version >= 23) {
                    setLightStatusBar(true)
                }
            }

            else -> {
                if (version >= 23) {
                    setLightStatusBar(false)
                }
            }
        }

        // The host is created here, after the layout is set, which is why progressDialog is
        // lateinit. Calling the progress methods before setContentView throws.
        progressDialog = ProgressDialogHost(this)
    }

    override fun onBackPressed() {
        val current = getSupportFragmentManager().findFragmentById(R.id.content_frame)
        // A BaseMvpFragment blocks back navigation while isReady is false. Any other fragment, or
        // no fragment at all, pops immediately.
        if (current is BaseMvpFragment<*, *>) {
            if (current.isReady) {
                navigator.popScreen()
            }
        } else {
            navigator.popScreen()
        }
    }

    open fun handleError(ex: Throwable) {
        // Shows an error dialog whose dismiss callback does nothing.
        ErrorHandler.showErrorDialog(this, ex, DoNothingAction, null)
    }

    fun showProgressTag(tag: String, @StringRes text: Int) {
        val message = progressDialog.context.getString(text)
        // Each call appends a pair, even for a tag that is already present, and the dialog text
        // switches to the newest message.
        progressDialog.pairs.add(Pair(tag, message))
        progressDialog.dialog.setContent(message)
        if (!progressDialog.dialog.isShowing) {
            progressDialog.dialog.show()
        }
    }

    fun hideProgressTag(tag: String) {
        val messages = progressDialog.pairs
        // Only the last entry with this tag is removed. For example, show(A), show(B), show(A),
        // then hide(A) leaves [A, B], and the dialog shows B's message. Unknown tags are ignored.
        val index = messages.indexOfLast { it!!.first == tag }
        if (index != -1) {
            messages[index] = null
            messages.removeAll { it == null }
            // show the message of the latest remaining tag, or close the dialog when none is left
            if (messages.isNotEmpty()) {
                progressDialog.dialog.setContent(messages.last()!!.second)
            } else {
                progressDialog.dialog.dismiss()
            }
        }
    }

    open fun showProgress2() {
        // Uses one fixed tag, so nested showProgress2 calls each need a matching hideProgress2
        // before the dialog closes.
        showProgressTag("MAIN_PROGRESS_TAG", R.string.dialog_wait)
    }

    open fun hideProgress2() {
        hideProgressTag("MAIN_PROGRESS_TAG")
    }

    fun showToast2(@StringRes text: Int) {
        toast?.cancel()
        toast = Toast.makeText(this, text, Toast.LENGTH_LONG)
        toast?.show()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null result is not remembered as a miss: a null entry triggers findViewById again on the
     * next call. Found views stay cached for the life of the activity.
     */
    open fun getCachedView(@IdRes index: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var value = viewCache!![index]
        if (value == null) {
            value = findViewById<View>(index)
            viewCache!![index] = value
        }

        return value
    }

    /**
     * No-op callback handed to the error dialog.
     */
    private object DoNothingAction : () -> Unit {
        override fun invoke() {}
    }
}
