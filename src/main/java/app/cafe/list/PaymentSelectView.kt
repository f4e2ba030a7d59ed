/*
 * Screen contract that the payment presenter and its handlers drive. It has two progress pairs,
 * one for the bonus load and one for placing the order, and each is shown before its request and
 * hidden by its handlers.
 */
package app.cafe.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.receipt.GoodReceipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface PaymentSelectView : MvpView {
    fun showPaymentSelection(meanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment)
    fun showMainMeanOfPayment(meanOfPayment: MeanOfPayment)
    fun showNoPaymentMeans()
    fun showBonusProgress()
    fun hideBonusProgress()
    fun showBonusPoints(bonusPoints: Int)
    fun showProgress3()
    fun hideProgress3()
    fun showReceipt(goodReceipt: GoodReceipt, meanOfPayment: MeanOfPayment)
    fun showError2(e: Throwable)
    fun showPaymentList()
}
