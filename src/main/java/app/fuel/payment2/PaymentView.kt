package app.fuel.payment2

import by.st.dp.beans.payment.FullDispenserInfo
import j.g.a.c.e

interface PaymentView : e {

  fun showError2(error: Throwable)

  fun clearErrors()

  fun showErrorWithRetry(error: Throwable, retry: () -> Unit, cancel: () -> Unit)

  fun resetView()

  fun showPaymentResult(result: FullDispenserInfo)

  fun closeScreen()

  fun showPaymentForm()

  fun showLoading()

  fun hideLoading()
}
