/*
 * View action that loads loyalty and cafe goods for one station and shows them with the chosen
 * means of payment.
 */
package app.stationmap

import by.st.dp.beans.card.MeansOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentAction(
        private val presenter: StationPresenterImpl,
        private val stationId: Int,
        private val payment: MeansOfPayment) : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.showProgress3()
        // Both outcomes hide the progress shown just before; on success the second response is
        // forced non-null.
        presenter.paymentHolder.value.loadLoyaltyAndGoods(stationId, { response, response1 ->
            view.hideProgress3()
            view.showCafeGoods(response, response1!!, payment, stationId)
        }, {
            view.hideProgress3()
            view.showError2(it)
        })
    }

}
