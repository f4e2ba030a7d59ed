/*
 * Returns a bit mask of which known map and navigation apps are installed, with one bit per
 * package.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager

fun detectInstalledMapApps (context: Context): Long {
    val apps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).map { it.packageName }
    var accumulator = 0L

    // Each package adds its own power of two; for example, Google Maps plus Waze gives 0x01 + 0x20
    // = 0x21.
    if (apps.contains("com.google.android.apps.maps")) accumulator += 0x01
    if (apps.contains("ru.yandex.yandexmaps")) accumulator += 0x02
    if (apps.contains("ru.yandex.yandexnavi")) accumulator += 0x04
    if (apps.contains("com.mapswithme.maps.pro")) accumulator += 0x08
    if (apps.contains("com.navitel")) accumulator += 0x10
    if (apps.contains("com.waze")) accumulator += 0x20
    if (apps.contains("com.magnetic.openmaps")) accumulator += 0x40
    return accumulator
}
