/*
 * View side of receipt export: progress, error display, and exporting with completion callbacks.
 */
package app.cheque.coffee

import by.st.dp.beans.receipt.Receipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CoffeeChequeView : MvpView {
    fun showError2(error: Throwable)
    fun exportReceipt(receipt: Receipt, successCallback: () -> Unit, errorCallback: (Throwable) -> Unit)
    fun showProgress()
    fun hideProgress()
}
