/*
 * Drives receipt export on the attached view: shows progress, asks the view to export this
 * receipt, then hides progress on either outcome and shows any error.
 */
package app.cheque.coffee

import by.st.dp.beans.receipt.GoodReceipt
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ExportReceiptPresenter(
        private val receipt: GoodReceipt
) : MvpBasePresenter<CoffeeChequeView>(), CoffeeChequePresenter {
    override fun startExport() {
        // Without an attached view the request is dropped.
        ifViewAttached(object : MvpBasePresenter.ViewAction<CoffeeChequeView> {
            override fun run(v: CoffeeChequeView) {
                v.apply {
                    showProgress()
                    exportReceipt(receipt, {
                        hideProgress()
                    }, {
                        hideProgress()
                        showError2(it)
                    })
                }
            }
        })
    }
}
