/*
 * View contract for the means-of-payment list: a loading state the presenter can query, screens to
 * add or show a card, per-item and whole-list rendering, and retry, error and empty states.
 */
package app.card.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PaymentCard
import com.hannesdorfmann.mosby3.mvp.MvpView

interface MeansOfPaymentView: MvpView {
    fun showLoading()
    fun hideLoading()
    fun isLoading(): Boolean

    fun showAddCard()
    fun showCard(card: PaymentCard)
    fun showMeanOfPayment(meanOfPayment: MeanOfPayment, checked: Boolean)
    fun showSelectedMeans(meansOfPayment: MeansOfPayment)
    fun showRetry()
    fun showMeansList(meansOfPayment: MeansOfPayment)
    fun showError(throwable: Throwable)
    fun showEmpty()
}
