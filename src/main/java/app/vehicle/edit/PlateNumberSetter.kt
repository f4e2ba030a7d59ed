package app.vehicle.edit

class PlateNumberSetter(private val binding: PlateBinding,
                        private val presenter: EditVehicleView
) : (String) -> Unit {
    /**
     * The plate is stored first; the view gets the same value afterwards.
     */
    override fun invoke(p1: String) {
        binding.owner.vehicle.plateNumber = p1
        presenter.showToast(p1)
    }
}
