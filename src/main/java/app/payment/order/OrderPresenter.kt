/*
 * Contract for the order presenter: payment, location tracking, showing order info.
 */
package app.payment.order

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface OrderPresenter : MvpPresenter<OrderView> {

    fun payOrder()

    fun startLocationUpdates()

    fun stopLocationUpdates()

    fun loadOrderInfo()
}
