/*
 * Screen callbacks the presenter's handlers use for progress, errors, the bind-payment prompt and
 * navigation onward.
 */
package app.dispenser

import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem

interface StationView : com.hannesdorfmann.mosby3.mvp.MvpView {
    fun showError(it: Throwable)
    fun showProgress()
    fun hideProgress()
    fun showBindPropertyDialog(positiveCallback: () -> Unit)
    fun openAddCard()
    fun openCoffeeList(list: List<GoodsItem>?, meansOfPayment: MeansOfPayment)
}
