/*
 * Saves and restores the last map camera position in the default shared preferences. Latitude and
 * longitude are written as the raw long bits of their doubles, because preferences have no double
 * type, and are decoded back on load. Zoom, bearing and tilt are stored as floats. The value -1 in
 * a field marks that no position is saved; a null save writes it, and it is also the default for
 * missing keys.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import by.st.dp.DpApplication
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

private const val LAST_MAP_LATITUDE_KEY = "LAST_MAP_LATITUDE_KEY"
private const val LAST_MAP_LONGITUDE_KEY = "LAST_MAP_LONGITUDE_KEY"
private const val LAST_MAP_ZOOM_KEY = "LAST_MAP_ZOOM_KEY"
private const val LAST_MAP_BEARING_KEY = "LAST_MAP_BEARING_KEY"
private const val LAST_MAP_TILT_KEY = "LAST_MAP_TILT_KEY"

class MapCameraStore {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)

    /**
     * Stores a double losslessly as its IEEE 754 bit pattern in a long preference.
     */
    private fun SharedPreferences.Editor.putDoubleBits(key: String, value: Double): SharedPreferences.Editor =
            putLong(key, java.lang.Double.doubleToLongBits(value))

    fun saveCameraPosition (position: CameraPosition?) {
        // if position is null -> clear camera position
        val editor = preferences.edit()
        if (position == null) {
            editor.putDoubleBits(LAST_MAP_LATITUDE_KEY, -1.0)
            editor.putDoubleBits(LAST_MAP_LONGITUDE_KEY, -1.0)
            editor.putFloat(LAST_MAP_ZOOM_KEY, -1F)
            editor.putFloat(LAST_MAP_BEARING_KEY, -1F)
            editor.putFloat(LAST_MAP_TILT_KEY, -1F)
        }
        else {
            editor.putDoubleBits(LAST_MAP_LATITUDE_KEY, position.target.latitude)
            editor.putDoubleBits(LAST_MAP_LONGITUDE_KEY, position.target.longitude)
            editor.putFloat(LAST_MAP_ZOOM_KEY, position.zoom)
            editor.putFloat(LAST_MAP_BEARING_KEY, position.bearing)
            editor.putFloat(LAST_MAP_TILT_KEY, position.tilt)
        }
        // apply writes all five keys as one batch, asynchronously.
        editor.apply ()
    }

    fun loadCameraPosition (): CameraPosition? {
        val latitude = java.lang.Double.longBitsToDouble(preferences.getLong(LAST_MAP_LATITUDE_KEY,
                java.lang.Double.doubleToLongBits(-1.0)))
        val longitude = java.lang.Double.longBitsToDouble(preferences.getLong(LAST_MAP_LONGITUDE_KEY,
                java.lang.Double.doubleToLongBits(-1.0)))
        val zoom = preferences.getFloat(LAST_MAP_ZOOM_KEY, -1F)
        val bearing = preferences.getFloat(LAST_MAP_BEARING_KEY, -1F)
        val tilt = preferences.getFloat(LAST_MAP_TILT_KEY, -1F)

        // Any field equal to -1 yields null, so nothing loads on a fresh install or after a
        // cleared position. Bearing and tilt are checked here, but the returned position carries
        // only target and zoom.
        return if (latitude == -1.0 || longitude == -1.0 || zoom == -1F
                || bearing == -1F || tilt == -1F) null
        else CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), zoom)
    }
}
