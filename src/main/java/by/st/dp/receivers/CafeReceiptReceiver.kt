/*
 * Relays broadcasts with the receipt action to the event bus: the string extra is read from the
 * intent and posted under id 6, unchanged.
 */
package by.st.dp.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.bus.EventBusImpl

object CafeReceiptReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("by.st.dp.receivers.CAFE_RECEIPT_RECEIVED" == intent.action) {
            val data = intent.extras?.getString("cafe_data")!!
            EventBusImpl.post(6, data)
        }
    }
}
