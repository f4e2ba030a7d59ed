/*
 * Lets the receipts screen request first and refreshed loads and start and stop the presenter's
 * update listeners.
 */
package app.receipts.list

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

import android.content.Context

interface ReceiptsPresenter : MvpPresenter<ReceiptsView> {
    fun refreshReceipts()
    fun getReceipts()
    fun unregisterReceiver(context: Context)
    fun registerReceiver(context: Context)
}
