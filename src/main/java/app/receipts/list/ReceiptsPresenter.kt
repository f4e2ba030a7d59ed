package app.receipts.list

import android.content.Context

interface ReceiptsPresenter : j.g.a.c.d<ReceiptsView> {
    fun refreshReceipts()
    fun getReceipts()
    fun unregisterReceiver(context: Context)
    /**
     * Called from the fragment's onStart, paired with unregisterReceiver in onStop.
     */
    fun registerReceiver(context: Context)
}
