/*
 * Shows progress and asks the presenter's CafeDataLoader for the loyalty data and goods of typeId.
 * It passes itself to CafeLoyaltyCombiner so the result is shown with its payment and typeId, and
 * failures go to ShowErrorCallback.
 */
package app.payment.choice

import by.st.dp.beans.card.MeansOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction

internal class PaymentServicesCallback(
        private val presenter: ServicesPresenterImpl,
        val typeId: Int,
        val payment: MeansOfPayment
) : ViewAction<ServicesView> {

    override fun run(view: ServicesView) {
        view.showProgress3()
        presenter.servicesRepository.loadLoyaltyAndGoods(typeId,
                CafeLoyaltyCombiner(this, view),
                ShowErrorCallback(view))

    }

}
