/*
 * Success path of the bonus request: puts the dispenser, profile and returned bonus points into
 * one result, clears earlier errors and shows it.
 */
package app.fuel.payment2

import by.st.dp.beans.payment.FullDispenserInfo
import by.st.dp.beans.profile.LoyaltyCardBonusResponse

class PaymentSuccessHandler(
  private val request: DispenserPaymentAction,
  private val view: PaymentView)
  : (LoyaltyCardBonusResponse) -> Unit {

  override fun invoke(response: LoyaltyCardBonusResponse) {
    val dispenser = request.dispenser
    val profile = request.profile
    val bonusPoints = response.bonusPoints
    val success = FullDispenserInfo(dispenser, profile, bonusPoints)
    view.hideLoading()
    view.showLoading()
    view.clearErrors()
    view.showPaymentResult(success)
  }
}
