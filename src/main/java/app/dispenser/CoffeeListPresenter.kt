package app.dispenser

/**
 * Presenter contract for StationView that starts loading one station's coffee list.
 */
interface CoffeeListPresenter : j.g.a.c.d<StationView> {
    fun loadCoffeeList(stationId: Int)
}
