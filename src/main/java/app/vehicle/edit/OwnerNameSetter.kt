/*
 * Writes owner name, surname and patronymic, in that argument order, into editVehicle, then passes
 * the same three values to showVehicleInfo.
 */
package app.vehicle.edit

class OwnerNameSetter(private val binding: EditVehiclePresenterImpl,
                      private val presenter: EditVehicleView
) : (String?, String?, String?) -> Unit {
    override fun invoke(p1: String?, p2: String?, p3: String?) {
        binding.editVehicle.let { vehicle ->
            vehicle.ownerName       = p1
            vehicle.ownerSurname    = p2
            vehicle.ownerPatronymic = p3
            presenter.showVehicleInfo(p1, p2, p3)
        }
    }
}
