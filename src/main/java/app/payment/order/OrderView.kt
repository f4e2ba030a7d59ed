package app.payment.order

import by.st.dp.beans.common.DpException
import by.st.dp.beans.payment.PaymentResultResponse
import com.hannesdorfmann.mosby3.mvp.MvpView

interface OrderView : MvpView {

    fun showDpException(dpException: DpException)

    /** A refused payment: the fail result screen, whose Close comes back to this order. */
    fun showPaymentFail(description: String)

    fun hideProgress()

    /**
     * Shown after a successful payment, once the follow-up location report has finished or failed.
     */
    fun showPaymentResult(paymentResultResponse: PaymentResultResponse)

    fun showError2(e: Throwable)

    fun showOrderInfo()

    fun showProgress()
}
