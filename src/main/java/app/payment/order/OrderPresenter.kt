package app.payment.order

import j.g.a.c.d

interface OrderPresenter : d<OrderView> {

    fun payOrder()

    /**
     * The payment call reports the latest location, so updates should already be running when
     * payOrder is called.
     */
    fun startLocationUpdates()

    fun stopLocationUpdates()

    fun loadOrderInfo()
}
