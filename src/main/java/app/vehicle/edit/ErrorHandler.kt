/*
 * Error callback that hides the keyboard, then hands the throwable to showError2.
 */
package app.vehicle.edit

class ErrorHandler(private val presenter: EditVehicleView) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.let { p ->
            p.hideKeyboard()
            p.showError2(error)
        }
    }
}
