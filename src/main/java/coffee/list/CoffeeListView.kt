package coffee.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.receipt.GoodReceipt
import j.g.a.c.e

/**
 * Screen operations the presenter drives. showProgress and hideProgress surround each payment
 * request.
 */
interface CoffeeListView : e {

    fun showMeanOfPayment(meanOfPayment: MeanOfPayment)

    fun showMeanOfPaymentEmpty()

    fun showMeanOfPaymentUnselected()

    fun showProgress()

    fun openMeanOfPaymentSelection(currentMeanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment)

    fun showCalculation(goodReceipt: GoodReceipt, meanOfPayment: MeanOfPayment)

    fun showPaymentResult(goodReceipt: GoodReceipt)

    fun hideProgress()

    fun showError(errorDescription: String)
}
