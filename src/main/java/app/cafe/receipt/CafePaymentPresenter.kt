/*
 * Drives the cafe payment screen for the one GoodReceipt given at construction. Each action runs
 * only while a view is attached. It shows a loading or progress indicator and hides it on both
 * success and error before reporting the outcome. The payment request's subscription goes into
 * paymentService.disposables, which destroy clears. registerReceiver and unregisterReceiver must
 * be called in pairs, because they set and reset a shared flag, a local broadcast receiver and an
 * event-bus subscription.
 */
package app.cafe.receipt

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.CafeDataLoader
import app.analytics.ReceiptSuccessConsumer
import app.analytics.SimpleErrorConsumer
import app.api.createRetrofit
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import app.prefs.MapFlags
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.network.services.CafeService
import by.st.dp.receivers.CafeReceiptReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class CafePaymentPresenter(
		private val receipt: GoodReceipt
) : MvpBasePresenter<CafePaymentView>(), CafePaymentContract {

	private val receiptCache: EventBus by lazy { EventBusImpl }
	private val paymentService: CafeDataLoader by lazy { CafeDataLoader() }

	override fun loadReceipt() {
		ifViewAttached() { view ->
			view.showLoading()
			// Both callbacks hide the loading indicator, so it is removed whichever way sharing
			// ends; only the error path also shows the error.
			view.shareReceipt(receipt, { view.hideLoading() }, {
				view.hideLoading()
				view.showError2(it)
			})
		}
	}

	override fun payOrder2() {
		ifViewAttached() { view ->
			view.showProgress3()
			// The payment call is made only when the receipt has a check number. It runs on the IO
			// scheduler and delivers its result on the main thread, where the view is updated.
			receipt.checkNo?.let { checkNo ->
				paymentService.disposables.add(createRetrofit().create(CafeService::class.java).payOrder(checkNo)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(ReceiptSuccessConsumer { goodReceipt: GoodReceipt ->
							view.hideProgress3()
							view.showOrderStatus(goodReceipt.orderStatusMessage)
						}, SimpleErrorConsumer { ex: Throwable ->
							view.hideProgress3()
							view.showError2(ex)
						}))
			}
		}
	}

	override fun destroy() {
		// Clearing paymentService.disposables before the base destroy drops the payment
		// subscription added in payOrder2.
		paymentService.disposables.clear()
		super.destroy()
	}

	override fun showReceipt() {
		ifViewAttached() { view -> view.showReceipt(receipt) }
	}

	override fun registerReceiver(context: Context) {
		// Registering sets MapFlags.firstLaunch to true and unregisterReceiver sets it back to
		// false, so the flag follows this registration.
		MapFlags.firstLaunch = true
		LocalBroadcastManager.getInstance(context).registerReceiver(
				CafeReceiptReceiver,
				IntentFilter("by.st.dp.receivers.CAFE_RECEIPT_RECEIVED"))
		// Reload this receipt whenever a cafe receipt event arrives
		receiptCache.subscribe2<Any>(this, 6) {
			// The check number and view attachment are checked again on every event, so an event
			// that arrives while no view is attached does nothing.
			receipt.checkNo?.let { checkNo ->
				ifViewAttached() { view ->
					view.showProgress3()
					paymentService.loadCafeReceipt(checkNo, { goodReceipt ->
						view.hideProgress3()
						view.showReceipt(goodReceipt)
					}, {
						view.hideProgress3()
						view.showError2(it)
					})
				}
			}
		}
	}

	/**
	 * Undoes registerReceiver in full: it resets the flag, removes the same receiver object and
	 * drops this presenter's bus subscription.
	 */
	override fun unregisterReceiver(context: Context) {
		MapFlags.firstLaunch = false
		LocalBroadcastManager.getInstance(context).unregisterReceiver(
				CafeReceiptReceiver)
		receiptCache.unsubscribe(this)
	}
}
