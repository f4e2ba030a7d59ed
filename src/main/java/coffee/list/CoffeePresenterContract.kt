package coffee.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import j.g.a.c.d

/**
 * Actions the fragment forwards. setMeansOfPayment must come before the others.
 */
interface CoffeePresenterContract : d<CoffeeListView> {

    fun payForGoods(stationId: Int, coffeeItems: List<GoodsItem>)

    fun onMeanOfPaymentSelected(meanOfPayment: MeanOfPayment)

    fun setMeansOfPayment(meansOfPayment: MeansOfPayment)

    fun openMeanOfPaymentSelection()
}
