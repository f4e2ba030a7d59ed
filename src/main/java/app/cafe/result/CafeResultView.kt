/*
 * Result screen contract: opening a receipt, a progress pair around the receipt load, and errors.
 */
package app.cafe.result

import by.st.dp.beans.receipt.GoodReceipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CafeResultView : MvpView {
    fun openReceipt(goodReceipt: GoodReceipt)
    fun showProgress3()
    fun hideProgress3()
    fun showError2(e: Throwable)
}
