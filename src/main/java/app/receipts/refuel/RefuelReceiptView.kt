package app.receipts.refuel

import by.st.dp.beans.receipt.Receipt
import by.st.dp.beans.receipt.RefuelReceipt
import j.g.a.c.e

interface RefuelReceiptView :
        e {
    fun showRefuelReceipt(receipt: RefuelReceipt)

    fun showExportProgress()

    /**
     * In the fragment, failures writing the image reach errorCallback; successCallback runs on the
     * main thread.
     */
    fun shareReceipt(receipt: Receipt,
                     successCallback: () -> Unit,
                     errorCallback: (Throwable) -> Unit)

    fun hideExportProgress()

    fun showError(error: Throwable)
}
