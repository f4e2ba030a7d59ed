package app.vehicle.edit

class VinSetter(private val binding: VinBinding,
                private val presenter: EditVehicleView
) : (String) -> Unit {
    /**
     * The VIN is stored first; the view gets the same value afterwards.
     */
    override fun invoke(p1: String) {
        binding.owner.vehicle.vin = p1
        presenter.showVin(p1)
    }
}
