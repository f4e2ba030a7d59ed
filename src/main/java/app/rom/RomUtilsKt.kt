/*
 * Detects the vendor ROM and its major version, reading system properties through reflection, and
 * toggles the light status bar flag on an activity window.
 */
package app.rom

import android.app.Activity
import android.os.Build
import android.view.View
import java.util.Locale

/**
 * Checks MIUI, then EMUI, then Flyme, and returns the first match. "V12" becomes 12 after
 * trimming, lowercasing and removing "v", while a non-integer such as "12.0" gives -1.
 */
fun detectRom(): Pair<RomType, Int> {
    val miuiVersionName: String? = getSystemProperty("ro.miui.ui.version.name", null)
    if (miuiVersionName != null && miuiVersionName.isNotEmpty())
        return Pair(
            RomType.MIUI,
            miuiVersionName.trim().lowercase(Locale.getDefault()).replace("v", "").toIntOrNull() ?: -1
        )
    val emuiVersionName: String? = getSystemProperty("ro.build.version.emui", null)
    if (emuiVersionName != null && emuiVersionName.isNotEmpty())
        return Pair(
            RomType.EMUI,
            emuiVersionName.trim().lowercase(Locale.getDefault()).replace("v", "").toIntOrNull() ?: -1
        )
    val buildDisplay = Build.DISPLAY.lowercase(Locale.getDefault())
    if (buildDisplay.contains("flyme")) {
        // Reads one digit at a fixed position: index 9 when the text contains "os", e.g. "flyme os
        // 8.0" gives 8; otherwise index 6, e.g. "flyme 6.1" gives 6.
        return if (buildDisplay.contains("os"))
            Pair(RomType.FLYME, buildDisplay.substring(9, 10).toIntOrNull() ?: -1)
        else
            Pair(RomType.FLYME, buildDisplay.substring(6, 7).toIntOrNull() ?: -1)
    }
    return Pair(RomType.UNKNOWN, -1)
}

private const val SYSTEM_PROPERTY_CLASS_NAME = "android.os.SystemProperties"

private fun getSystemProperty(
    key: String,
    defaultValue: String?
): String? {
    // Any failure, such as a missing class or method, prints the stack trace and returns null.
    return try {
        val clazzSystemProperty = Class.forName(SYSTEM_PROPERTY_CLASS_NAME)
        val getMethod = clazzSystemProperty.getMethod("get", String::class.java, String::class.java)
        getMethod.invoke(clazzSystemProperty, key, defaultValue) as String
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Activity.setLightStatusBar(dark: Boolean): Boolean {
    val decorView: View = window.decorView
    var vis: Int = decorView.systemUiVisibility
    // True sets the flag and false clears it, leaving other flags intact; the function always
    // returns true.
    vis = if (dark) {
        vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    window.decorView.systemUiVisibility = vis
    return true
}
