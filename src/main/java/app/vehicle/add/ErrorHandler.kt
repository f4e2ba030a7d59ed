/*
 * Reacts to a failed request by hiding add progress and showing the error.
 */
package app.vehicle.add

class ErrorHandler(private val presenter: AddVehicleView): (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        presenter.showEmptyState()
        presenter.showError2(ex)
    }
}
