package app.stationmap

import j.g.a.c.b

class ErrorAction(private val error: Throwable) : b.a<StationView> {

    override fun a(view: StationView) {
        // Loading is finished on failure as well as on success.
        view.finishLoading()
        view.showError(error)
    }

}
