package app.receipts.refuel

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import by.st.dp.beans.receipt.RefuelReceipt

class RefuelReceiptPresenterImpl (val receipt: RefuelReceipt) : MvpBasePresenter<RefuelReceiptView>(), RefuelReceiptPresenter {

    override fun onShareClicked() {
        this.ifViewAttached (
                object : MvpBasePresenter.ViewAction<RefuelReceiptView> {
                    override fun run(view: RefuelReceiptView) {
                        view.showExportProgress()
                        // The progress indicator is hidden on success, and hidden before an error is shown on
                        // failure; both callbacks act on the view captured above.
                        view.shareReceipt(this@RefuelReceiptPresenterImpl.receipt, { view.hideExportProgress() }, { view.hideExportProgress(); view.showError2(it) })
                    }
                }
        )
    }

    override fun loadReceipt() {
        this.ifViewAttached (
                object : MvpBasePresenter.ViewAction<RefuelReceiptView> {
                    override fun run(arg: RefuelReceiptView) {
                        arg.showRefuelReceipt(this@RefuelReceiptPresenterImpl.receipt)
                    }
                }
        )
    }
}
