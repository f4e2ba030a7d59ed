/*
 * Pulls a four-digit code out of an SMS delivered by the Play services SMS Retriever broadcast and
 * posts it to the event bus under id 3.
 */
package by.st.dp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.event.bus.EventBusImpl
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SmsReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.d("RETRIEVER_INT", intent.toString())
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
            val extras = intent.extras!!
            val status = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status
            // Status code 0 is success among Play services common status codes; any other status,
            // such as a timeout, is ignored.
            when (status.statusCode) {
                0 -> {
                    val msg = extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE") as String
                    val m = CODE_PATTERN.matcher(msg)
                    // Only the first run of four digits is posted: for "Code 12345" group(0) is
                    // "1234", and a message without four consecutive digits posts nothing.
                    if (m.find()) EventBusImpl.post(3, m.group(0))
                }
            }
        }
    }

    companion object {
        @JvmField
        val CODE_PATTERN = Pattern.compile("(\\d){4}")
    }
}
