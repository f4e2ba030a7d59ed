/*
 * Declares the cafe payment presenter operations; each receiver registration needs a matching
 * unregistration.
 */
package app.cafe.receipt

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CafePaymentContract : MvpPresenter<CafePaymentView> {

	fun loadReceipt()

	fun payOrder2()

	fun showReceipt()

	fun registerReceiver(context: Context)

	fun unregisterReceiver(context: Context)
}
