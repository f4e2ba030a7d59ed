/*
 * Screen operations the receipts presenter drives; isLoaded tells the presenter whether to take
 * the first-load path or the quiet-update path.
 */
package app.receipts.list

import com.hannesdorfmann.mosby3.mvp.MvpView

import by.st.dp.beans.receipt.Receipt

interface ReceiptsView : MvpView {

    fun showRefreshing()
    fun showReceipts(receipts: List<Receipt>)
    fun updateReceipts(receipts: List<Receipt>)
    fun showError(ex: Throwable)
    fun showEmptyState()
    fun hideRefreshing()
    fun isLoaded(): Boolean
    fun showError2(ex: Throwable)
}
