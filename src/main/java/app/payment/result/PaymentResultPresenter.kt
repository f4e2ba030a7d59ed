package app.payment.result

import j.g.a.c.d

/**
 * Reacts to the result screen being created and to its two buttons.
 */
interface PaymentResultPresenter: d<PaymentResultView> {
    fun onShowReceiptClicked()
    fun presentResult()
    fun onCloseClicked()
}
