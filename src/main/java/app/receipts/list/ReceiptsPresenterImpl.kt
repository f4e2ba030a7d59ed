/*
 * Loads receipts through ProfileApi and pushes the results into the attached ReceiptsView. There
 * are three entry points: getReceipts for showing the screen, refreshReceipts for pull-to-refresh,
 * and an event-bus subscription that reloads the same way. registerReceiver and unregisterReceiver
 * must be called as a pair, since together they switch MapFlags.ratingShown, the
 * CafeReceiptReceiver registration and the bus subscription on and off.
 */
package app.receipts.list

import android.content.Context
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.ProfileApi
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import app.prefs.MapFlags

import by.st.dp.receivers.CafeReceiptReceiver

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ReceiptsPresenterImpl : MvpBasePresenter<ReceiptsView>(), ReceiptsPresenter {

    private val repository: EventBus by lazy { EventBusImpl }
    private val stats by lazy { ProfileApi() }

    override fun refreshReceipts() {
        ifViewAttached(
            LoadReceiptsAction()
        )
    }

    /**
     * Clears the work held in stats.disposables before the view goes away.
     */
    override fun detachView() {
        stats.disposables.clear()
        super.detachView()
    }

    override fun getReceipts() {
        ifViewAttached(
            object : MvpBasePresenter.ViewAction<ReceiptsView> {
                override fun run(arg: ReceiptsView) = with(arg) {
                    // First load: the spinner is shown and a failure replaces the list with the
                    // error screen.
                    if (!isLoaded()) {
                        showRefreshing()
                        stats.loadReceipts(
                            successCallback = { receipts ->
                                hideRefreshing()
                                showReceipts(receipts)
                            },
                            errorCallback = { error ->
                                hideRefreshing()
                                showError(error)
                            }
                        )
                    } else {
                        // Later loads show the existing rows, or the empty message, at once, then
                        // update them without a spinner; errors go only to showError2.
                        showEmptyState()
                        stats.loadReceipts(
                            successCallback = { receipts ->
                                updateReceipts(receipts)
                            },
                            errorCallback = { throwable ->
                                showError2(throwable)
                            }
                        )
                    }
                }
            }
        )
    }

    override fun unregisterReceiver(context: Context) {
        MapFlags.ratingShown = false
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(CafeReceiptReceiver)
        repository.unsubscribe(this)
    }

    override fun registerReceiver(context: Context) {
        MapFlags.ratingShown = true
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(CafeReceiptReceiver, IntentFilter("by.st.dp.receivers.CAFE_RECEIPT_RECEIVED"))
        // Any event delivered to this subscription reloads with the spinner, and only while a view
        // is attached.
        repository.subscribe2<Any>(
            this,
            6,
            onReceive = {
                ifViewAttached(
                    LoadReceiptsAction()
                )
            }
        )
    }

    /**
     * Shared by pull-to-refresh and the event-bus reload.
     */
    private inner class LoadReceiptsAction : MvpBasePresenter.ViewAction<ReceiptsView> {
        override fun run(arg: ReceiptsView) = with(arg) {
            showRefreshing()

            stats.loadReceipts(
                    successCallback = { receipts ->
                        hideRefreshing()
                        showReceipts(receipts)
                    },
                    errorCallback = { error ->
                        hideRefreshing()
                        showError2(error)
                    }
            )
        }
    }
}
