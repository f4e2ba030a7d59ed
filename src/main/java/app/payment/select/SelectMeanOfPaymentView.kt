package app.payment.select

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment

interface SelectMeanOfPaymentView: j.g.a.c.e {

    /**
     * selected is null when no mean of payment is chosen.
     */
    fun showMeanOfPayment(
        selected: MeanOfPayment?,
        meansOfPayment: MeansOfPayment
    )

}
