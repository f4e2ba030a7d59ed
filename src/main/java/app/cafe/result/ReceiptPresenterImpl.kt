/*
 * Loads a receipt by check number for the result screen, but only while a view is attached.
 * Progress shows first; the loader's handlers then hide it and either open the receipt or show the
 * error.
 */
package app.cafe.result

import app.analytics.CafeDataLoader
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ReceiptPresenterImpl : MvpBasePresenter<CafeResultView>(), ReceiptPresenter {

    val receiptService by lazy { CafeDataLoader() }

    override fun loadReceipt(checkNo: String) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<CafeResultView> {
            override fun run(it: CafeResultView) {
                val pv2 = it
                pv2.showProgress3()
                receiptService.loadCafeReceipt(checkNo, ReceiptShowHandler(pv2),
                        ReceiptErrorHandler(pv2))
            }
        })
    }
}
