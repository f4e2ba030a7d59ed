/*
 * Screen callbacks the presenter drives: showing the payment choice or why there is none, opening
 * selection, toggling progress around payment, and routing to the calculation, receipt or error
 * screens.
 */
package coffee.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.receipt.GoodReceipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CoffeeListView : MvpView {

    fun showMeanOfPayment(meanOfPayment: MeanOfPayment)

    fun showMeanOfPaymentEmpty()

    fun showMeanOfPaymentUnselected()

    fun showProgress3()

    fun openMeanOfPaymentSelection(currentMeanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment)

    fun showCalculation(goodReceipt: GoodReceipt, meanOfPayment: MeanOfPayment)

    fun showPaymentResult(goodReceipt: GoodReceipt)

    fun hideProgress3()

    fun showError(errorDescription: String)
}
