package app.stationmap

import j.g.a.c.b

/**
 * Stateless, so the same instance is reused each time.
 */
object ShowProgressAction : b.a<StationView> {

    override fun a(view: StationView) {
        view.showProgress()
    }

}
