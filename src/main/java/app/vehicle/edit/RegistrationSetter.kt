/*
 * Writes the first argument to regSerial and the second to regNumber on editVehicle, then forwards
 * both in that order to showDetails.
 */
package app.vehicle.edit

class RegistrationSetter(private val binding: EditVehiclePresenterImpl,
                         private val presenter: EditVehicleView
) : (String?, String?) -> Unit {
    override fun invoke(p1: String?, p2: String?) {
        binding.editVehicle.let { vehicle ->
            vehicle.regSerial = p1
            vehicle.regNumber = p2
            presenter.showDetails(p1, p2)
        }
    }
}
