/*
 * Actions the result screen forwards to its presenter.
 */
package app.payment.result

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PaymentResultPresenter: MvpPresenter<PaymentResultView> {
    fun onShowReceiptClicked()
    fun presentResult()
    fun onCloseClicked()
}
