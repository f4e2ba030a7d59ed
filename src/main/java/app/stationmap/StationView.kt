/*
 * Screen contract driven by the presenter's view actions: map and location updates, the nearest
 * station, the services list, progress and errors, cafe goods, and confirmation dialogs.
 */
package app.stationmap

import android.location.Location
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.station.Station
import com.hannesdorfmann.mosby3.mvp.MvpView

interface StationView : MvpView {

    fun onFirstLocation(location: Location)

    fun showLocation(location: Location?)

    fun showProgress()

    fun showRefreshed()

    fun hideProgress()

    fun showError(throwable: Throwable?)

    fun showNearestStation(station: Station, location: Location)

    fun showError2(throwable: Throwable)

    fun showProgress3()

    fun hideProgress3()

    /**
     * Called by PaymentAction on success with the station's goods, the loyalty response and the
     * chosen payment.
     */
    fun showCafeGoods(response: CafeGoodsResponse, response1: LoyaltyCardBonusResponse, payment: MeansOfPayment, stationId: Int)

    fun showDialog(callback: () -> Unit)

    fun reload()

    /**
     * Used for stations farther than 500 m; invoking the callback starts payment.
     */
    fun confirmDistance(distance: Float, callback: () -> Unit)

    fun showServices(services: List<Service>)

    fun showNoStation()

    fun showUserLocation(location: Location)

    fun finishLoading()

}
