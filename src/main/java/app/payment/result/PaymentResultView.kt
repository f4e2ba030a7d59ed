/*
 * Screen operations the presenter calls: rendering a success or error result, opening the receipt,
 * showing the rating dialog with its two callbacks, and leaving for home, store or email.
 */
package app.payment.result

import by.st.dp.beans.common.DpException
import by.st.dp.beans.payment.PaymentResultResponse
import by.st.dp.beans.receipt.RefuelReceipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface PaymentResultView: MvpView {
    fun goToRateApp()
    fun showError(exception: DpException)
    fun goToSupportByEmail()
    fun showSuccess(paymentResultResponse: PaymentResultResponse)
    fun isRatingRequested(): Boolean
    fun openReceipt(receipt: RefuelReceipt)
    fun requestRating(ratingCallback: (rating: Int) -> Unit, cancelCallback: () -> Unit)
    fun goHome()
}
