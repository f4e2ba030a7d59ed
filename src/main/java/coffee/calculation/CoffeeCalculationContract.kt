/*
 * Presenter operations for a coffee check: cancel it, force its payment with an alias token,
 * release.
 */
package coffee.calculation

import app.receipt.listener.ReceiptListener
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CoffeeCalculationContract : MvpPresenter<ReceiptListener> {
    fun cancelPayment(checkNo: String)
    fun forcePayment(checkNo: String, aliasToken: String)
    fun release()
}
