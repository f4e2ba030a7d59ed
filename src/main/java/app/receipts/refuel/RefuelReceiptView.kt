/*
 * Screen operations the presenter can call: showing the receipt, showing and hiding export
 * progress, sharing the receipt image with success and error callbacks, and showing an error.
 */
package app.receipts.refuel

import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.RefuelReceipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface RefuelReceiptView :
        MvpView {
    fun showRefuelReceipt(receipt: RefuelReceipt)

    fun showExportProgress()

    fun shareReceipt(receipt: Receipt,
                     successCallback: () -> Unit,
                     errorCallback: (Throwable) -> Unit)

    fun hideExportProgress()

    fun showError2(error: Throwable)
}
