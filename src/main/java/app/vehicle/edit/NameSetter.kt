/*
 * Stores the new name in the presenter's editVehicle, then echoes it through showInfo.
 */
package app.vehicle.edit

class NameSetter(private val binding: EditVehiclePresenterImpl,
                 private val presenter: EditVehicleView
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        binding.editVehicle.name = p1
        presenter.showInfo(p1)
    }
}
