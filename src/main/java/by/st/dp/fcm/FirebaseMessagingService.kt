/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and keeps the latest
 * registration token on the application object. onMessageReceived picks a path by payload. A
 * notification payload opens HomeActivity when tapped and may also send a local broadcast. A
 * data-only payload opens AuthorizationActivity in a fresh task. Both paths go through
 * showNotification, which builds the notification, wraps the target intent in a PendingIntent,
 * makes sure the channel exists and posts it.
 */
package by.st.dp.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.prefs.MapFlags
import by.st.dp.DpApplication
import by.st.dp.activities.authorization.AuthorizationActivity
import by.st.dp.activities.home.HomeActivity
import by.st.drivepay.R
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Every call posts to "generalChannel" with notification id 0, so a new push replaces the one
     * still on screen rather than stacking beside it.
     */
    fun showNotification(title: String, body: String, notificationIntent: Intent?) {
            val soundUri: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val mBuilder: NotificationCompat.Builder =
                NotificationCompat.Builder(DpApplication.instance, "generalChannel")
            mBuilder.setSmallIcon(R.drawable.ic_notification_icon)
            mBuilder.color = ContextCompat.getColor(
                DpApplication.instance,
                R.color.colorAccent
            )
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(body)
            mBuilder.setStyle(bigTextStyle)
            mBuilder.setSound(soundUri)
            mBuilder.setAutoCancel(true)
            mBuilder.setContentTitle(title)
            mBuilder.setContentText(body)
            // From Android 12 a PendingIntent must state its mutability. Older versions get
            // FLAG_UPDATE_CURRENT, which overwrites the extras of an existing PendingIntent with
            // request code 0, so the newest intent is the one launched.
            val pendingFlag =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                DpApplication.instance,
                0 /* Request code */,
                notificationIntent,
                pendingFlag
            )
            mBuilder.setContentIntent(pendingIntent)
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from Android 8. The builder targets "generalChannel", so the
            // channel is created before notify, and repeating the call on each push leaves an
            // existing channel in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        "generalChannel",
                        getString(R.string.channel_general),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                notificationManager.createNotificationChannel(channel)
            }
            notificationManager.notify(0, mBuilder.build())

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var from: String? = remoteMessage.from!!
        Log.d("MyFirebaseMsgService", "From: $from")
        if (remoteMessage.notification != null) {

            // A missing title or body becomes empty text.
            val title = remoteMessage.notification!!.title ?: ""
            val body = remoteMessage.notification!!.body ?: ""

            showNotification(
                title,
                body,
                HomeActivity.createIntent(DpApplication.instance, true)
            )

            // The local broadcast goes out only for notification payloads, and only when one of
            // these two flags is set.
            if (MapFlags.firstLaunch || MapFlags.ratingShown) {
                val cafeReceiptIntent = Intent("by.st.dp.receivers.CAFE_RECEIPT_RECEIVED").apply {
                    putExtra("cafe_data", "some_data")
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(cafeReceiptIntent)
            }
        } else if (remoteMessage.data.isNotEmpty()) {
                // A key absent from the data map gives null, which toString turns into the text
                // "null" shown as title or body.
                val title = remoteMessage.data["title"].toString()
                val body = remoteMessage.data["body"].toString()

                showNotification(
                    title,
                    body,
                    with(AuthorizationActivity) {
                        Intent(DpApplication.instance, AuthorizationActivity::class.java).apply {
                            putExtra("PUSH", true)
                            // Clearing the task means a tap on this notification drops any open
                            // screens and starts authorization anew.
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    }
                )


        }
    }


    /**
     * Firebase calls this when the registration token changes. Here the token is only stored on
     * the application instance.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DpApplication.instance.token = token
    }
}
