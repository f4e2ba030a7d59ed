/*
 * Opens a driving route to the given location through a system chooser. It asks the package
 * manager which activities handle a plain geo: view intent and builds one intent per handler:
 * route-building URIs or actions for several known navigation packages, and the geo: intent pinned
 * to its package for all others. When no activity handles geo:, it instead offers a web map route
 * URL to every activity that resolves it.
 */
@file:JvmName("NavigatorKt")

package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.location.Location
import android.net.Uri
import android.os.Parcelable
import by.st.drivepay.R

fun startNavigation(context: Context, location: Location) {
    val latitude: Double = location.latitude
    val longitude: Double = location.longitude
    val uri: Uri = Uri.parse("geo:${latitude},${longitude}")
    val baseIntent: Intent = Intent(Intent.ACTION_VIEW, uri)
    // Flags 0 lists every matching activity, one entry per activity, so a package exposing two
    // geo: activities yields two intents.
    val resolveInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(baseIntent, 0)

    if (!resolveInfoList.isEmpty()) {
        val intentsList: MutableList<Intent> = resolveInfoList.map { resolveInfo: ResolveInfo ->

            val packageName = resolveInfo.activityInfo.packageName

            // Setting the package on each intent pins it to that one app, so the chooser shows
            // each handler once with its own route URI.
            when (packageName) {
                "ru.yandex.yandexnavi" -> {
                    Intent(Intent.ACTION_VIEW, Uri.parse("yandexnavi://build_route_on_map?lat_to=$latitude&lon_to=$longitude")).apply {
                        `package` = packageName
                    }
                }
                "ru.yandex.yandexmaps" -> {
                    Intent(Intent.ACTION_VIEW, Uri.parse("yandexmaps://maps.yandex.ru/?rtext=~${latitude},${longitude}&&rtt=auto")).apply {
                        `package` = packageName
                    }
                }
                "com.mapswithme.maps.pro" -> {
                    val mapIntent: Intent = Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE").apply {
                        `package` = packageName
                    }
                    // The route action is only used if this package really has an activity for it;
                    // otherwise the package gets the geo: intent like any unknown handler.
                    val mapsInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(mapIntent, 0)

                    if (!mapsInfoList.isEmpty()) {
                        mapIntent.putExtra("lat_to", latitude)
                        mapIntent.putExtra("lon_to", longitude)
                        mapIntent.putExtra("router", "vehicle")

                        mapIntent
                    } else {
                        Intent(baseIntent).apply {
                            `package` = packageName
                        }
                    }
                }
                "com.google.android.apps.maps" -> {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=$latitude,$longitude&travelmode=driving")).apply {
                        `package` = packageName
                    }
                }
                "com.waze" -> {
                    Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll=$latitude,$longitude&navigate=yes")).apply {
                        `package` = packageName
                    }
                }
                else -> {
                    Intent(baseIntent).apply {
                        `package` = packageName
                    }
                }
            }
        }.toMutableList()

        val title: String = context.getString(R.string.navigator_chooser_title)
        // createChooser takes a single target, so the last intent becomes the target and the rest
        // go in as initial intents. With three handlers the third is the target and the first two
        // are extras. The list is non-empty here because of the check above.
        val chooserIntent: Intent = Intent.createChooser(intentsList.removeAt(intentsList.size - 1), title)
        val extraIntents: Array<Parcelable> = intentsList.toTypedArray()

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)

        context.startActivity(chooserIntent)
    } else {
        val uri: Uri = Uri.parse("https://yandex.ru/maps/?rtext=~${latitude},${longitude}&rtt=auto")
        val browserIntent: Intent = Intent(Intent.ACTION_VIEW, uri)
        val browserResolveInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(browserIntent, 0)

        val extraIntents: MutableList<Intent> = browserResolveInfoList.map { resolveInfo: ResolveInfo ->
            Intent(browserIntent).apply {
                `package` = resolveInfo.activityInfo.packageName
            }
        }.toMutableList()

        val title: String = context.getString(R.string.browser_navigator_chooser_title)
        // If nothing resolves the web URL, removeLastOrNull yields null and the unpinned browser
        // intent becomes the target, with an empty extras array.
        val chooserIntent: Intent = Intent.createChooser(extraIntents.removeLastOrNull() ?: browserIntent, title)
        val extraIntentsArray: Array<Parcelable> = extraIntents.toTypedArray()

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntentsArray)

        context.startActivity(chooserIntent)
    }
}
