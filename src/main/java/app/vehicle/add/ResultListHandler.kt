package app.vehicle.add

/**
 * The list contents are ignored. Arrival only clears progress and error.
 */
class ResultListHandler(private val presenter: AddVehicleView): (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        presenter.showEmptyState()
        presenter.hideError()
    }
}
