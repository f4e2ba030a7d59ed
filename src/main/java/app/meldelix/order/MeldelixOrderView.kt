/*
 * Screen callbacks the order presenter drives: progress around each request, the order response,
 * cancel success, and errors split into recurring and general.
 */
package app.meldelix.order

import com.hannesdorfmann.mosby3.mvp.MvpView

import by.st.dp.beans.common.DpException
import by.st.dp.beans.goods.cafe.CafeMeldelixResponse

interface MeldelixOrderView : MvpView {
    fun showProgress3()
    fun hideProgress3()
    fun showMeldelixResponse(response: CafeMeldelixResponse)
    fun showCancelSuccess()
    fun showError(error: Throwable)
    fun showRecurringError(exception: DpException)
}
