/*
 * Presenter contract for the means-of-payment list: loading, refresh, adding, card selection and
 * toggling a mean of payment.
 */
package app.card.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.PaymentCard
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface MeansOfPaymentPresenter : MvpPresenter<MeansOfPaymentView> {
    fun getMeansOfPayment()
    fun onRefresh()
    fun onAddClick()
    fun onCardSelected(card: PaymentCard)
    fun onMeanOfPaymentChecked(meanOfPayment: MeanOfPayment, checked: Boolean)
}
