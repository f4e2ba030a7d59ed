package app.parking.details

/**
 * Casts its target to ParkingView, so any other view type throws ClassCastException.
 */
class ShowErrorAction(val error: Throwable) : j.g.a.c.b.a {
    override fun a(view: Any) {
        (view as ParkingView).apply {
            showMainProgress()
            this.a(error)
        }
    }
}
