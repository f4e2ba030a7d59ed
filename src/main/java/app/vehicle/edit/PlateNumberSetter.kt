/*
 * Saves the plate number into editVehicle, then passes the same value, possibly null, to
 * showToast.
 */
package app.vehicle.edit

class PlateNumberSetter(private val binding: EditVehiclePresenterImpl,
                        private val presenter: EditVehicleView
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        binding.editVehicle.plateNumber = p1
        presenter.showToast(p1)
    }
}
