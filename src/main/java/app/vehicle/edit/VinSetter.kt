/*
 * Stores the VIN on editVehicle before handing the same value to showVin.
 */
package app.vehicle.edit

class VinSetter(private val binding: EditVehiclePresenterImpl,
                private val presenter: EditVehicleView
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        binding.editVehicle.vin = p1
        presenter.showVin(p1)
    }
}
