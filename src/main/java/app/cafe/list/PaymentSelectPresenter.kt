/*
 * Presenter contract for the payment selection screen. It takes the loaded payment means, tracks
 * the chosen mean, reopens the choice list and places orders paid with the chosen mean.
 */
package app.cafe.list

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PaymentSelectPresenter : MvpPresenter<PaymentSelectView> {
    fun onMeansOfPaymentLoaded(meansOfPayment: MeansOfPayment)
    fun createOrder2(cardId: Int, coffeeItems: List<GoodsItem>, orderDate: String, bonusPoints: Int)
    fun selectMeanOfPayment(meanOfPayment: MeanOfPayment)
    fun showPaymentOptions()
}
