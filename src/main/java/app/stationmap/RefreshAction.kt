package app.stationmap

import j.g.a.c.b

/**
 * A single stateless instance is passed for every refresh event.
 */
object RefreshAction : b.a<StationView> {

    override fun a(view: StationView) {
        view.showRefreshed()
    }

}
