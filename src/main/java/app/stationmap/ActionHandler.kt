package app.stationmap

import j.f.a.e.l.b

class ActionHandler(
        private val owner: StationMapFragment,
        private val source: b) : b.c {

    /**
     * Passes the value read from source to the owner's map presenter.
     */
    override fun a() {
        owner.mapPresenter.c(source.c())
    }

}
