/*
 * View action that asks the payment service for the station's loyalty bonus, with handlers that
 * both end by showing the payment result for this dispenser and profile.
 */
package app.fuel.payment2

import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.profile.FullProfile
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DispenserPaymentAction(
  val presenter: PaymentPresenter,
  val dispenser: Dispenser,
  val profile: FullProfile)
  : MvpBasePresenter.ViewAction<PaymentView> {

  override fun run(view: PaymentView) {
    presenter.paymentService.loadLoyaltyBonus(
      dispenser.stationId,
      PaymentSuccessHandler(this, view),
      PaymentErrorHandler(this, view))
  }
}
