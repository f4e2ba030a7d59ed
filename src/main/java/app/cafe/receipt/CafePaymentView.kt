/*
 * Screen callbacks driven by the presenter: loading and progress come as show and hide pairs, and
 * sharing reports back through success and error callbacks.
 */
package app.cafe.receipt

import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.Receipt
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CafePaymentView : MvpView {

	fun showLoading()

	fun hideLoading()

	fun showError2(throwable: Throwable)

	fun showProgress3()

	fun hideProgress3()

	fun shareReceipt(receipt: Receipt, successCallback: () -> Unit, errorCallback: (Throwable) -> Unit)

	fun showOrderStatus(message: String?)

	fun showReceipt(goodReceipt: GoodReceipt)
}
