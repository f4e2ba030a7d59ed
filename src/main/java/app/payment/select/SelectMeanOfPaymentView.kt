/*
 * View side of the selection screen: it receives the nullable current selection and all means of
 * payment to render.
 */
package app.payment.select

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment

interface SelectMeanOfPaymentView: com.hannesdorfmann.mosby3.mvp.MvpView {

    fun showMeanOfPayment(
        selected: MeanOfPayment?,
        meansOfPayment: MeansOfPayment
    )

}
