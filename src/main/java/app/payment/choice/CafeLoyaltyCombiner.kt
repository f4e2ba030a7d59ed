/*
 * Hides the third progress indicator and shows the cafe goods and loyalty bonus with the payment
 * and typeId kept by PaymentServicesCallback. A null loyalty response throws at the !!.
 */
package app.payment.choice

import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse

internal class CafeLoyaltyCombiner(
        private val presenterState: PaymentServicesCallback,
        private val view: ServicesView
) : (CafeGoodsResponse, LoyaltyCardBonusResponse?) -> Unit {

    override fun invoke(cafeResponse: CafeGoodsResponse, loyalCardResponse: LoyaltyCardBonusResponse?) {
        view.hideProgress3()
        view.showCafeAndLoyalty(
                cafeResponse, loyalCardResponse!!,
                presenterState.payment, presenterState.typeId
        )
    }
}
