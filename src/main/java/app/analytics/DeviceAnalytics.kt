/*
 * Gathers a snapshot of device, settings and installed-package state and sends it as JSON through
 * the log endpoint, and also wraps the Crashlytics calls used for breadcrumbs, non-fatal errors
 * and session keys. collectDeviceInfo builds one map whose values are computed eagerly in
 * declaration order, one entry per probe, and hands it to sendLog. Each permission-gated probe
 * reports "not allowed" instead of failing when its permission is missing. sendLog serialises any
 * object with Gson, posts it with a type tag on an IO thread, and delivers the response or error
 * to the callbacks on the main thread through SuccessCallback and ErrorCallback. The shared
 * crashlytics instance serves the disk probe's error path, logError and setSessionInfo.
 */
package app.analytics

import android.Manifest
import android.app.ActivityManager
import android.app.ActivityManager.MemoryInfo
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager

import app.api.createRetrofit
import app.base.fragment.FormatUtils
import app.prefs.LoginStore
import app.util.detectInstalledMapApps

import by.st.dp.DpApplication
import by.st.dp.beans.common.StatusResponse
import by.st.dp.beans.enums.LoginType
import by.st.dp.beans.log.LogInfo
import by.st.dp.network.services.AuthorizationService

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Locale

object DeviceAnalytics {
    /**
     * Every probe runs synchronously on the calling thread, including two installed-package
     * queries, file existence checks and starting a process for the su lookup. Only the network
     * send in sendLog moves off this thread, and both callbacks are passed to it unchanged.
     */
    fun collectDeviceInfo(
        successCallback: (StatusResponse) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // Read once and reused by every version branch below, so each branch compares against the
        // same value.
        val apiLevel = Build.VERSION.SDK_INT
        val ctx = DpApplication.instance.applicationContext
        // Fallback for a probe that ran but got no value, such as a null Android ID or IMEI; the
        // "not allowed" value below is used only when a permission check fails.
        val unknownInfo = "unknown"
        val permissionNotAllowed = "not allowed"

        // Keys become JSON field names when sendLog serialises the map, and mapOf keeps insertion
        // order, so renaming or reordering entries changes the payload. loginType indexes
        // LoginType.values() with the stored int (default 0), so that int must be a valid ordinal
        // or the array access throws. androidId falls back to "unknown" when the secure setting
        // returns null.
        val map =
            mapOf(
                "version" to 8,
                "language" to Locale.getDefault().toString(),
                "localTime" to
                    Calendar.getInstance().let {
                        // The collection moment is formatted with the zone offset included, so the
                        // server can compare the device clock with its own.
                        FormatUtils.formatTimestamp(
                            it.timeInMillis,
                            "dd.MM.yyyy HH:mm:ssZ"
                        )
                    },
                "appVersion" to "1.5.6",
                "androidVersion" to apiLevel,
                "loginType" to LoginType.values()[LoginStore.preferences.getInt("LOGIN_TYPE", 0)],
                "androidId" to
                    (Settings.Secure.getString(
                            ctx.applicationContext.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        ?: unknownInfo),
                "deviceName" to
                    (Build.MANUFACTURER.let { manufacturer ->
                        Build.MODEL.let { model ->
                            Build.PRODUCT.let { product ->
                                if (model.equals(manufacturer, ignoreCase = true)) {
                                    "${model.capitalize()} ($product)"
                                } else {
                                    // The manufacturer is dropped when the model already equals it
                                    // ignoring case, so "acme"/"ACME"/"p1" gives "ACME (p1)",
                                    // while "acme"/"X1"/"x1eu" gives "Acme X1 (x1eu)".
                                    manufacturer.capitalize() + " $model ($product)"
                                }
                            }
                        }
                    }),
                "deviceId" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // With READ_PHONE_STATE granted, API 26+ reads the IMEI with an "i_"
                        // prefix and older versions read deviceId with a "d_" prefix, so the
                        // server can tell which getter produced the value.
                        if (apiLevel >= Build.VERSION_CODES.O) {
                            "i_" +
                                (ctx
                                    .getSystemService(Context.TELEPHONY_SERVICE)
                                    .let { it as TelephonyManager }
                                    .let {
                                        // The IMEI getter can throw SecurityException even when
                                        // the check above passed; the catch turns it into null,
                                        // which the elvis turns into "i_unknown".
                                        try {
                                            it.imei
                                        } catch (e: SecurityException) {
                                            null
                                        } ?: unknownInfo
                                    })
                        } else {
                            "d_" +
                                (ctx
                                    .getSystemService(Context.TELEPHONY_SERVICE)
                                    .let { it as TelephonyManager }
                                    .let { it.deviceId ?: unknownInfo })
                        }
                    } else null ?: permissionNotAllowed),
                "isRooted" to detectRootState(Build.TAGS),
                "locationState" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // API 19+ reads the single location-mode setting; older versions fall back
                        // to asking the LocationManager which providers are enabled.
                        if (apiLevel >= Build.VERSION_CODES.KITKAT) {
                            Settings.Secure.getInt(
                                    ctx.contentResolver,
                                    Settings.Secure.LOCATION_MODE
                                )
                                .let { mode ->
                                    when (mode) {
                                        // Only the four known modes get names; any other integer
                                        // is kept raw, e.g. a mode of 7 yields "LOCATION_UNKNOWN
                                        // (state 7)".
                                        Settings.Secure.LOCATION_MODE_OFF -> "LOCATION_OFF"
                                        Settings.Secure.LOCATION_MODE_SENSORS_ONLY ->
                                            "LOCATION_SENSORS_ONLY"
                                        Settings.Secure.LOCATION_MODE_BATTERY_SAVING ->
                                            "LOCATION_BATTERY_SAVING"
                                        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ->
                                            "LOCATION_HIGH_ACCURACY"
                                        else -> "LOCATION_UNKNOWN (state $mode)"
                                    }
                                }
                        } else {
                            ctx
                                .getSystemService(Context.LOCATION_SERVICE)
                                .let { it as LocationManager }
                                .let { manager ->
                                    manager.isProviderEnabled(LocationManager.GPS_PROVIDER).let { gps
                                        ->
                                        manager
                                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                                            .let { network ->
                                                when {
                                                    // The combined case must be tested first; if the
                                                    // single-provider branches came before it, a device
                                                    // with both providers enabled would be reported as
                                                    // network only.
                                                    gps && network ->
                                                        "LOCATION_NETWORK_AND_GPS_PROVIDER_ENABLED"
                                                    network -> "LOCATION_NETWORK_PROVIDER_ENABLED"
                                                    gps -> "LOCATION_GPS_PROVIDER_ENABLED"
                                                    else -> "LOCATION_ALL_PROVIDERS_DISABLED"
                                                }
                                            }
                                    }
                                }
                        }
                    } else null ?: permissionNotAllowed),
                "networkState" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // activeNetworkInfo is null when there is no default network, which the
                        // else branch reports as "UNKNOWN (netInfo is null)".
                        val netInfo =
                            ctx.getSystemService(Context.CONNECTIVITY_SERVICE).let {
                                it as ConnectivityManager
                            }.activeNetworkInfo
                        if (netInfo != null)
                            // Every state is reported by name, but only CONNECTED gets a transport
                            // suffix: CONNECTED over Wi-Fi becomes "CONNECTED_BY_WIFI", over
                            // mobile "CONNECTED_BY_MOBILE", any other type "CONNECTED (type N)",
                            // while DISCONNECTED stays bare.
                            netInfo.state.let {
                                when (it) {
                                    NetworkInfo.State.CONNECTED -> "CONNECTED"
                                    NetworkInfo.State.CONNECTING -> "CONNECTING"
                                    NetworkInfo.State.DISCONNECTED -> "DISCONNECTED"
                                    NetworkInfo.State.DISCONNECTING -> "DISCONNECTING"
                                    NetworkInfo.State.SUSPENDED -> "SUSPENDED"
                                    NetworkInfo.State.UNKNOWN -> "UNKNOWN"
                                    else -> "UNKNOWN (state $it)"
                                }.let { str ->
                                    if (it == NetworkInfo.State.CONNECTED) {
                                        netInfo.type.let { type ->
                                            str +
                                                when (type) {
                                                    ConnectivityManager.TYPE_MOBILE ->
                                                        "_BY_MOBILE"
                                                    ConnectivityManager.TYPE_WIFI ->
                                                        "_BY_WIFI"
                                                    else -> " (type $type)"
                                                }
                                        }
                                    } else {
                                        str
                                    }
                                }
                            }
                        else "UNKNOWN (netInfo is null)"
                    } else null ?: permissionNotAllowed),
                "wifiState" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // Any exception from the Wi-Fi query is logged and turned into "UNKNOWN
                        // (error)", so a failing Wi-Fi service never aborts the whole collection.
                        try {
                            ctx.applicationContext.getSystemService(Context.WIFI_SERVICE).let {
                                    it as WifiManager
                                }.wifiState.let { state ->
                                when (state) {
                                    WifiManager.WIFI_STATE_DISABLING -> "DISABLING"
                                    WifiManager.WIFI_STATE_DISABLED -> "DISABLED"
                                    WifiManager.WIFI_STATE_ENABLING -> "ENABLING"
                                    WifiManager.WIFI_STATE_ENABLED -> "ENABLED"
                                    WifiManager.WIFI_STATE_UNKNOWN -> "UNKNOWN"
                                    else -> "UNKNOWN (state $state)"
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("DeviceInfo", e.message!!)
                            "UNKNOWN (error)"
                        }
                    } else null ?: permissionNotAllowed),
                "bluetoothState" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // getDefaultAdapter returns null on devices without Bluetooth, which the
                        // elvis reports as "MISSING"; unrecognised state integers are kept raw in
                        // the string.
                        BluetoothAdapter.getDefaultAdapter()?.let {
                            it.state.let { state ->
                                when (state) {
                                    BluetoothAdapter.STATE_OFF -> "OFF"
                                    BluetoothAdapter.STATE_TURNING_ON -> "TURNING_ON"
                                    BluetoothAdapter.STATE_ON -> "ON"
                                    BluetoothAdapter.STATE_TURNING_OFF -> "TURNING_OFF"
                                    else -> "UNKNOWN (state $state)"
                                }
                            }
                        } ?: "MISSING"
                    } else null ?: permissionNotAllowed),
                "nfcState" to
                    (if (ctx.checkCallingOrSelfPermission(Manifest.permission.NFC) ==
                            PackageManager.PERMISSION_GRANTED
                    ) {
                        // A null default adapter means no NFC hardware and gives "MISSING"; any
                        // exception from the service lookup is logged and gives "UNKNOWN".
                        try {
                            ctx.applicationContext
                                .getSystemService(Context.NFC_SERVICE)
                                .let { it as NfcManager }
                                .defaultAdapter
                                ?.let {
                                    if (!it.isEnabled) {
                                        "DISABLED"
                                    } else {
                                        "ENABLED"
                                    }
                                }
                                ?: "MISSING"
                        } catch (e: Exception) {
                            Log.e("DeviceInfo", e.message!!)
                            "UNKNOWN"
                        }
                    } else null ?: permissionNotAllowed),
                "batteryState" to
                    ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)).let {
                        // Registering a null receiver for the sticky battery broadcast returns the
                        // last battery intent without keeping a registration. The list always
                        // holds four strings: status, plug source, raw level and raw scale, e.g.
                        // "57" and "100". If the intent is null, every it?. yields null, giving
                        // "UNKNOWN (null)", "UNKNOWN (null)", "null", "null"; a missing extra
                        // yields -1 instead.
                        listOf(
                            it?.getIntExtra(BatteryManager.EXTRA_STATUS, -1).let {
                                when (it) {
                                    BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
                                    BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
                                    BatteryManager.BATTERY_STATUS_FULL -> "FULL"
                                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT_CHARGING"
                                    BatteryManager.BATTERY_STATUS_UNKNOWN -> "UNKNOWN"
                                    else -> "UNKNOWN ($it)"
                                }
                            },
                            it?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1).let {
                                // Only the three plug constants are named, so a device running on
                                // battery reports its plugged value through the else branch as
                                // "UNKNOWN (0)".
                                when (it) {
                                    BatteryManager.BATTERY_PLUGGED_AC -> "AC"
                                    BatteryManager.BATTERY_PLUGGED_USB -> "USB"
                                    BatteryManager.BATTERY_PLUGGED_WIRELESS -> "WIRELESS"
                                    else -> "UNKNOWN ($it)"
                                }
                            },
                            it?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toString(),
                            it?.getIntExtra(BatteryManager.EXTRA_SCALE, -1).toString()
                        )
                    },
                "hardwareInfo" to
                    ArrayList<String>().apply {
                        // The list starts with the board name, followed by the supported ABIs; on
                        // API 21+ that is the whole SUPPORTED_ABIS array in preference order, and
                        // older versions add the primary and secondary ABI fields.
                        add(Build.BOARD)
                        if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) addAll(Build.SUPPORTED_ABIS)
                        else {
                            add(Build.CPU_ABI)
                            add(Build.CPU_ABI2)
                        }
                    },
                "screenInfo" to
                    ctx.getSystemService(Context.WINDOW_SERVICE).let { it as WindowManager }
                        .defaultDisplay.let { display ->
                            val size = Point()
                            // One Point is reused, so each pair of add calls must follow its own
                            // getSize or getRealSize. The result is four strings: app-usable width
                            // and height, then full physical width and height, which differ when
                            // system bars take space.
                            ArrayList<String>().let {
                                display.getSize(size)
                                it.add(size.x.toString())
                                it.add(size.y.toString())

                                display.getRealSize(size)
                                it.add(size.x.toString())
                                it.add(size.y.toString())
                                it
                            }
                        },
                "diskInfo" to
                    try {
                        // Calling the object invokes it. Any Throwable, including errors from
                        // storage access, is recorded in Crashlytics as non-fatal and replaced by
                        // an empty list, so disk failures never stop the send.
                        DiskInfoProvider()
                    } catch (e: Throwable) {
                        crashlytics.recordException(e)
                        emptyList<String>()
                    },
                "ramInfo" to
                    MemoryInfo()
                        .run {
                            // getMemoryInfo fills this MemoryInfo in place, so it must run before
                            // totalMem and availMem are read; otherwise both would still be zero.
                            // Both values are byte counts sent as strings.
                            ctx
                                .getSystemService(Context.ACTIVITY_SERVICE)
                                .let { it as ActivityManager }
                                .getMemoryInfo(this)
                            return@run listOf(totalMem.toString(), availMem.toString())
                        },
                // Bit flags of the available hardware and software features
                "features" to
                    ctx.packageManager.let {
                        // Each feature owns one bit, and the bit positions are what the payload
                        // reader decodes. A device with Bluetooth, Bluetooth LE and NFC gives 1 or
                        // 2 or 128 = 131, and a new feature needs the next unused bit, 512.
                        var value = 0L
                        if (it.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) value =
                            value or 1
                        if (it.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) value =
                            value or 2
                        if (it.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) value =
                            value or 4
                        if (it.hasSystemFeature(PackageManager.FEATURE_VR_HEADTRACKING)) value =
                            value or 8
                        if (it.hasSystemFeature(PackageManager.FEATURE_VR_MODE)) value = value or 16
                        if (it.hasSystemFeature(PackageManager.FEATURE_VR_MODE_HIGH_PERFORMANCE))
                            value = value or 32
                        if (it.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) value =
                            value or 64
                        if (it.hasSystemFeature(PackageManager.FEATURE_NFC)) value = value or 128
                        if (it.hasSystemFeature("android.hardware.camera.ar")) value =
                            value or 256
                        return@let value
                    },
                "apps" to
                    arrayOf(
                        ctx.packageManager
                            .getInstalledApplications(PackageManager.GET_META_DATA)
                            .map { it.packageName }
                            .filter { it.startsWith("com.google") }
                            .let {
                                // This is the first of three array elements, followed by the
                                // browser flags and the detectInstalledMapApps result. Only
                                // package names starting with "com.google" reach this block, so
                                // exact matches are tested on that shorter list; with the first
                                // and third packages installed, the flags are 1 or 4 = 5.
                                var flags = 0L
                                if (it.contains("com.google.android.apps.maps")) flags = flags or 1
                                if (it.contains("com.google.android.gsf")) flags = flags or 2
                                if (it.contains("com.google.android.tts")) flags = flags or 4
                                return@let flags
                            },
                        ctx.packageManager
                            .getInstalledApplications(PackageManager.GET_META_DATA)
                            .map { it.packageName }
                            .let {
                                // This block scans the full package list, unfiltered, in a second
                                // getInstalledApplications query. Exact names come first, and the
                                // two-name checks set a single bit when either alternative is
                                // present.
                                var flags = 0L
                                if (it.contains("com.android.chrome")) flags = flags or 1
                                if (it.contains("org.mozilla.firefox")) flags = flags or 2
                                if (it.contains("com.opera.browser")) flags = flags or 4
                                if (it.contains("com.opera.mini.native")) flags = flags or 8
                                if (it.contains("com.yandex.browser")) flags = flags or 16
                                if (it.contains("mobi.mgeek.TunnyBrowser")) flags = flags or 32
                                if (it.contains("com.UCMobile.intl") ||
                                        it.contains("com.uc.browser.en")
                                )
                                    flags = flags or 64
                                if (it.contains("com.ksmobile.cb") ||
                                        it.contains("com.cmcm.armorfly")
                                )
                                    flags = flags or 128

                                // Variants of the same browsers, matched by package prefix
                                if (it.any { it.startsWith("com.chrome.") }) flags = flags or 1

                                // The prefix checks OR into the same bits as the exact matches
                                // above, so a bit means that the exact package or any prefixed
                                // variant is installed. Setting a bit twice changes nothing,
                                // because OR is idempotent.
                                if (it.any { it.startsWith("org.mozilla.firefox_") } ||
                                        it.any { it.startsWith("org.mozilla.focus") } ||
                                        it.any { it.startsWith("org.mozilla.fennec_aurora") }
                                )
                                    flags = flags or 2

                                // ------------------------------ Opera ----------------------
                                if (it.any { it.startsWith("com.opera.browser.") }) flags =
                                    flags or 4
                                if (it.any { it.startsWith("com.opera.mini.native.") }) flags =
                                    flags or 8

                                // ------------------------------ Yandex ----------------------
                                if (it.any { it.startsWith("com.yandex.browser.") }) flags =
                                    flags or 16
                                // Bit 32 can come from three forms: the exact package above, this
                                // prefix, or this exact name, and it reads the same in every case.
                                if (it.any { it.startsWith("com.dolphin.browser.") } ||
                                        it.contains("com.dolphin.web.browser.android")
                                )
                                    flags = flags or 32

                                // The browser bitmask is returned, so it becomes the second
                                // element of the apps array.
                                return@let flags
                            },
                        detectInstalledMapApps(ctx)
                    )
            )

        // The tag passed here labels this payload on the server, and the map is serialised as-is
        // by Gson.
        sendLog("AUTHORIZATION", map, successCallback, errorCallback)
    }

    // Checks the build tags, known su binaries and the result of "which su"
    private fun detectRootState(tags: String?): String {
        // A test-keys build short-circuits every file and process check below.
        if (tags != null && tags.contains("test-keys")) return "ENABLED (tags)"

        try {
            // Stops at the first path that exists, so a device with several su binaries still
            // gives one "ENABLED (binary)".
            var found =
                listOf(
                        "/system/app/Superuser.apk",
                        "/sbin/su",
                        "/system/bin/su",
                        "/system/xbin/su",
                        "/data/local/xbin/su",
                        "/data/local/bin/su",
                        "/system/sd/xbin/su",
                        "/system/bin/failsafe/su",
                        "/data/local/su"
                    )
                    .firstOrNull { it.let { File(it) }.exists() }
                    ?.let { return@let "ENABLED (binary)" }

            // When no path exists, found is null and the process check below still runs. An
            // exception during the file checks is also only logged, so it falls through to the
            // same process check.
            if (found != null) return found
        } catch (e: Exception) {
            Log.e("DeviceInfo", e.message!!)
        }

        var process: Process? = null
        return try {
            // Runs which with its absolute path, so a device lacking that binary throws here,
            // which the catch reports as "ROOT_DISABLED".
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            // Only the first line of output is read: any output means su was found, and an empty
            // stream gives null and therefore "ROOT_DISABLED".
            if (BufferedReader(InputStreamReader(process.inputStream)).readLine() != null)
                "ENABLED (su)"
            else "ROOT_DISABLED"
        } catch (e: Exception) {
            Log.e("DeviceInfo", e.message!!)
            "ROOT_DISABLED"
        } finally {
            // Runs on both success and failure, so the child process is destroyed either way;
            // process stays null if exec threw.
            process?.destroy()
        }
    }

    /**
     * Fetched once when the object is first initialised and shared by the disk probe's catch,
     * logError and setSessionInfo.
     */
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun logError(message: String, vararg info: Pair<String, String>) {
        // Only the values of the pairs are logged; the keys are ignored. Each value becomes one
        // breadcrumb line, and these lines are attached to the non-fatal report recorded next.
        info.forEach { (_, value) -> crashlytics.log("ERROR/Analytics: $value") }
        // Wrapping the message in an Error records it as a non-fatal issue, so the breadcrumbs
        // logged just before travel with it.
        crashlytics.recordException(Error(message))
    }

    /**
     * A null userId leaves any previously set user id in place, while a null sessionId is written
     * as "-", so the key never keeps a stale session.
     */
    fun setSessionInfo(userId: String?, sessionId: String?) {
        if (userId != null) crashlytics.setUserId(userId)
        crashlytics.setCustomKey("sessionId", sessionId ?: "-")
        crashlytics.setCustomKey("sessionType", "login")
    }

    /**
     * data can be any object Gson can serialise, from a map like the one in collectDeviceInfo to a
     * bean.
     */
    fun sendLog(
        type: String,
        data: Any,
        successCallback: (StatusResponse) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        val json =
            GsonBuilder()
                .create()
                .toJson(data)

        // The full JSON goes to the debug log before sending, including identifiers such as the
        // Android ID and device id.
        Log.d("Analytics", json)

        // A new service is created from createRetrofit on each call, and the payload is wrapped
        // with its type tag in a LogInfo.
        val logApi =
            createRetrofit().create(AuthorizationService::class.java).log(LogInfo(type, json))

        // subscribeOn moves the request onto the IO scheduler, and observeOn delivers the result
        // on the main thread, so the callbacks may touch UI. The wrappers cast the emitted value
        // to StatusResponse and the error to Throwable.
        logApi
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(SuccessCallback(successCallback), ErrorCallback(errorCallback))
    }
}
