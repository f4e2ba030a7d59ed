/*
 * When a loyalty bonus response arrives, hides the bonus spinner and shows its bonusPoints.
 */
package app.cafe.list

import by.st.dp.beans.profile.LoyaltyCardBonusResponse

class BonusResponseHandler(private val view: PaymentSelectView) : (LoyaltyCardBonusResponse) -> Unit {
    override fun invoke(response: LoyaltyCardBonusResponse) {
        view.hideBonusProgress()
        view.showBonusPoints(response.bonusPoints)
    }
}
