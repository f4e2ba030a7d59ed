/*
 * Holds the optional current selection and the full set of means of payment given at construction,
 * and passes both unchanged to the view on request; it does nothing when no view is attached.
 */
package app.payment.select

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment

class SelectMeanOfPaymentPresenter(
    private val meanOfPayment: MeanOfPayment?,
    private val meansOfPayment: MeansOfPayment
) : com.hannesdorfmann.mosby3.mvp.MvpBasePresenter<SelectMeanOfPaymentView>(), MeanOfPaymentContract {

    override fun getMeansOfPayment() {
        ifViewAttached { view ->
            view.showMeanOfPayment(meanOfPayment, meansOfPayment)
        }
    }
}
