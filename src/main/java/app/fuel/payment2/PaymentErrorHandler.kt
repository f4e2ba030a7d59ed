/*
 * Error path of the bonus request: any failure still shows the payment result, built with zero
 * bonus points.
 */
package app.fuel.payment2

import by.st.dp.beans.payment.FullDispenserInfo

class PaymentErrorHandler(
  private val request: DispenserPaymentAction,
  private val view: PaymentView) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    val success = FullDispenserInfo(request.dispenser, request.profile, 0)
    view.hideLoading()
    view.showLoading()
    view.showPaymentResult(success)
  }
}
