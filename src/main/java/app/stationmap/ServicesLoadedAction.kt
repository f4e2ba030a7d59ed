package app.stationmap

import by.st.dp.beans.service.Services
import j.g.a.c.b

class ServicesLoadedAction(private val owner: StationPresenterImpl,
                           private val services: Services) : b.a<StationView> {

    override fun a(view: StationView) {
        view.finishLoading()
        // Kept on the presenter so later location updates can search these stations.
        owner.services = services.services
        view.showServices(services.services)
    }

}
