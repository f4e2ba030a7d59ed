package app.receipts.refuel

import j.g.a.c.d

/**
 * The fragment calls loadReceipt on create and onShareClicked from the toolbar share button.
 */
interface RefuelReceiptPresenter :
        d<RefuelReceiptView> {
    fun loadReceipt()

    fun onShareClicked()
}
