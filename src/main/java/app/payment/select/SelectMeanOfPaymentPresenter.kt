package app.payment.select

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment

/**
 * Holds data fixed at construction; nothing is loaded, so getMeansOfPayment only redisplays it.
 */
class SelectMeanOfPaymentPresenter(
    private val meanOfPayment: MeanOfPayment?,
    private val meansOfPayment: MeansOfPayment
) : j.g.a.c.b<SelectMeanOfPaymentView>(), MeanOfPaymentContract {

    override fun getMeansOfPayment() {
        r1 { view ->
            view.showMeanOfPayment(meanOfPayment, meansOfPayment)
        }
    }
}
