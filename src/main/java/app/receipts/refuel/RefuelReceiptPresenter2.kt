package app.receipts.refuel

import by.st.dp.beans.receipt.RefuelReceipt

class RefuelReceiptPresenter2 (val receipt: RefuelReceipt) : j.g.a.c.b<RefuelReceiptView>(), RefuelReceiptPresenter {

    override fun onShareClicked() {
        this.r1 (
                object : j.g.a.c.b.a {
                    override fun a (arg: Any?) {
                        val view = arg as RefuelReceiptView
                        view.showExportProgress()
                        // The progress indicator is hidden on success and replaced by an error on
                        // failure; both callbacks act on the view captured above.
                        view.shareReceipt(this@RefuelReceiptPresenter2.receipt, { view.hideExportProgress() }, { view.showExportError() })
                    }
                }
        )
    }

    override fun loadReceipt() {
        this.r1 (
                object : j.g.a.c.b.a {
                    override fun a(arg: Any?) {
                        (arg as RefuelReceiptView).showRefuelReceipt(this@RefuelReceiptPresenter2.receipt)
                    }
                }
        )
    }
}
