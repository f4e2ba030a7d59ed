package app.cafe.result

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ReceiptPresenter : MvpPresenter<CafeResultView> {
    /**
     * checkNo is taken from the meldelix response on the result screen.
     */
    fun loadReceipt(checkNo: String)
}
