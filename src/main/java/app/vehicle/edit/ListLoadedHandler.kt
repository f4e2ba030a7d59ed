package app.vehicle.edit

class ListLoadedHandler(private val presenter: EditVehicleView) : (List<Any>) -> Unit {

    /**
     * The keyboard is hidden before the list is shown, so it does not cover the list.
     */
    override fun invoke(vehicles: List<Any>) {
        presenter.let { p ->
            p.hideKeyboard()
            p.showVehicles(vehicles)
        }
    }
}
