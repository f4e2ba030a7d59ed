package app.cheque.coffee

import by.st.dp.beans.receipt.GoodReceipt
import j.g.a.c.b

class ExportReceiptPresenter(
        private val receipt: GoodReceipt
) : b<CoffeeChequeView>(), CoffeeChequePresenter {
    /**
     * Progress is shown before the export starts, and both callbacks hide it. The error path also
     * reports the exception.
     */
    override fun startExport() {
        r1(object : b.a {
            override fun a(v: Any) {
                (v as CoffeeChequeView).apply {
                    showProgress()
                    exportReceipt(receipt, {
                        hideProgress()
                    }, {
                        hideProgress()
                        showError(it)
                    })
                }
            }
        })
    }
}
