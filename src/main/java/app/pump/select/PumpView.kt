/*
 * Lists what the pump presenter asks of its screen: paired show and hide calls for two progress
 * messages, dialogs that run a callback on confirmation, navigation and error display.
 */
package app.pump.select

import by.st.dp.beans.payment.FullDispenserInfo
import com.hannesdorfmann.mosby3.mvp.MvpView

interface PumpView : MvpView {
    fun showError2(throwable: Throwable)
    fun openPayment(fullDispenserInfo: FullDispenserInfo)
    fun showFullDispenserProgress()
    fun hideFullDispenserProgress()
    fun openPaymentSettings()
    fun showBindPropertyDialog(positiveCallback: () -> Unit)
    fun showDispenserProgress()
    fun hideDispenserProgress()
    fun showStationTooFar(distance: Float, positiveCallback: () -> Unit)
    fun showErrorWithRetry(throwable: Throwable, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?)
}
