package app.cafe.receipt

import android.content.Context
import j.g.a.c.d

interface CafePaymentContract : d<CafePaymentView> {

	fun loadReceipt()

	fun payOrder2()

	fun showReceipt()

	/**
	 * Pair with unregisterReceiver, which clears the flag and the registration.
	 */
	fun registerReceiver(context: Context)

	fun unregisterReceiver(context: Context)
}
