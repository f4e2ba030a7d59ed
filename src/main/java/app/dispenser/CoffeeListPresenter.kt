/*
 * Declares the presenter contract that starts loading a station's coffee list for the view.
 */
package app.dispenser

interface CoffeeListPresenter : com.hannesdorfmann.mosby3.mvp.MvpPresenter<StationView> {
    fun loadCoffeeList(stationId: Int)
}
