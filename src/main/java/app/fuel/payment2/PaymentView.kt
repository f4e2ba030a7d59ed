/*
 * Screen contract the payment presenter and its handlers drive: loading state, errors with
 * optional cancel and retry callbacks, resetting, and the result.
 */
package app.fuel.payment2

import by.st.dp.beans.payment.FullDispenserInfo
import com.hannesdorfmann.mosby3.mvp.MvpView

interface PaymentView : MvpView {

  fun showError2(error: Throwable)

  fun clearErrors()

  fun showErrorWithRetry(error: Throwable, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?)

  fun resetView()

  fun showPaymentResult(result: FullDispenserInfo)

  fun closeScreen()

  fun showPaymentForm()

  fun showLoading()

  fun hideLoading()
}
