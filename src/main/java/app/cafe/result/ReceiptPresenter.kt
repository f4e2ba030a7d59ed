package app.cafe.result

import j.g.a.c.d

interface ReceiptPresenter : d<CafeResultView> {
    /**
     * checkNo is taken from the meldelix response on the result screen.
     */
    fun loadReceipt(checkNo: String)
}
