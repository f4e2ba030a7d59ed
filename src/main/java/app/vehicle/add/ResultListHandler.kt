package app.vehicle.add

/**
 * The list contents are ignored: arrival clears progress and error and leaves the screen, and the
 * list screen loads the vehicles again when it shows.
 */
class ResultListHandler(private val presenter: AddVehicleView): (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        presenter.showEmptyState()
        presenter.hideError()
        presenter.close()
    }
}
