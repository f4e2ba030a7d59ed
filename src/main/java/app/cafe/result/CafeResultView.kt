package app.cafe.result

import by.st.dp.beans.receipt.GoodReceipt
import j.g.a.c.e

interface CafeResultView : e {
    /**
     * Called by the success handler after progress is hidden.
     */
    fun openReceipt(goodReceipt: GoodReceipt)
    fun showProgress3()
    fun hideProgress3()
    fun showError2(e: Throwable)
}
