/*
 * Applies loaded services: ends loading, stores the list on the presenter, shows it.
 */
package app.stationmap

import by.st.dp.beans.service.Services
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ServicesLoadedAction(private val owner: StationPresenterImpl,
                           private val services: Services) : MvpBasePresenter.ViewAction<StationView> {

    override fun run(view: StationView) {
        view.finishLoading()
        // NearestStationAction reads this stored list to find the closest station.
        owner.services = services.services
        view.showServices(services.services)
    }

}
