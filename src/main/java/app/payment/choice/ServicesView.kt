package app.payment.choice

import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.service.Service
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Screen for choosing a station, then the cafe items and the payment.
 */
interface ServicesView : MvpView {
    /**
     * показать перенчень станций
     * @param services список станций
     */
    fun showServices(services: List<Service>)

    /**
     * показать ошибку загрузки станций
     */
    fun showServicesError(error: Throwable)

    /**
     * показать данные для выбора напитков
     */
    fun showCafeAndLoyalty(
            cafe: CafeGoodsResponse,
            loyalty: LoyaltyCardBonusResponse,
            payment: MeansOfPayment,
            typeId: Int)

    /**
     * Pairs with showLoading. showProgress3 and hideProgress3 wrap the station selection and cafe
     * requests.
     */
    fun hideLoading()

    fun showProgress3()

    fun hideProgress3()

    /**
     * completion may be null, when no follow-up action is needed.
     */
    fun showSlider(cost: Float, completion: (() -> Unit)?)

    fun showEmptyState()

    fun showLoading()

    fun showError2(ex: Throwable)

    fun showConfirmDialog(confirmAction: (() -> Unit))

    /** Opens Profile, where a means of payment is bound. */
    fun showProfile()
}
