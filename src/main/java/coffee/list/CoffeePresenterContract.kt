/*
 * Operations the fragment calls on its presenter: set the available means of payment, record a
 * choice, open selection and pay for goods at a station.
 */
package coffee.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CoffeePresenterContract : MvpPresenter<CoffeeListView> {

    fun payForGoods(stationId: Int, coffeeItems: List<GoodsItem>)

    fun onMeanOfPaymentSelected(meanOfPayment: MeanOfPayment)

    fun setMeansOfPayment(meansOfPayment: MeansOfPayment)

    fun openMeanOfPaymentSelection()
}
