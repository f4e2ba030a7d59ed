/*
 * Stores the tank size in editVehicle, then passes the same number to showTankVolume.
 */
package app.vehicle.edit

class TankSizeSetter(private val binding: EditVehiclePresenterImpl,
                     private val presenter: EditVehicleView
) : (Double) -> Unit {
    override fun invoke(p1: Double) {
        binding.editVehicle.tankSize = p1
        presenter.showTankVolume(p1)
    }
}
