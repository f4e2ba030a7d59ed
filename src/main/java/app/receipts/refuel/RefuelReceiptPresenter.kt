/*
 * Presenter side: loading the receipt and reacting to the share button.
 */
package app.receipts.refuel

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RefuelReceiptPresenter :
        MvpPresenter<RefuelReceiptView> {
    fun loadReceipt()

    fun onShareClicked()
}
