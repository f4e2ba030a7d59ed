package app.stationmap

import j.g.a.c.b

/**
 * Holds no state, so one shared instance serves every call.
 */
object HideProgressAction : b.a<StationView> {

    override fun a(view: StationView) {
        view.hideProgress()
    }

}
