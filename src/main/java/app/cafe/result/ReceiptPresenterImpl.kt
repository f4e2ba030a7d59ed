package app.cafe.result

import app.analytics.CafeDataLoader
import j.g.a.c.b

/**
 * Shows progress before the request; both handlers hide it, whether the request succeeds or fails.
 */
class ReceiptPresenterImpl : b<CafeResultView>(), ReceiptPresenter {

    val receiptService by lazy { CafeDataLoader() }

    override fun loadReceipt(checkNo: String) {
        r1(object : b.a<CafeResultView> {
            override fun a(it: CafeResultView) {
                val pv2 = it
                pv2.showProgress3()
                receiptService.loadCafeReceipt(checkNo, ReceiptShowHandler(pv2),
                        ReceiptErrorHandler(pv2))
            }
        })
    }
}
