package app.vehicle.edit

class ListRefreshHandler(private val holder: RemoveVehicleAction) : (List<Any>) -> Unit {
    /**
     * The view is read from the holder on each call; loading is hidden first.
     */
    override fun invoke(vehicles: List<Any>) {
        holder.view.run {
            hideLoading()
            showVehicles(vehicles)
        }
    }
}
