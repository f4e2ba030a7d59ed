package app.vehicle.edit

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle

import app.vehicle.edit.model.MutableEditVehicle

import com.hannesdorfmann.mosby3.mvp.MvpView

interface EditVehicleView : MvpView {

    fun showMain(isMain: Boolean)
    fun showVehicleInfo(plateNumber: String, name: String, regSerial: String)
    fun showName(name: String)
    fun showTankVolume(tankVolume: Double)
    fun showDetails(name: String, make: String)
    fun showMeanOfPayment(meanOfPayment: MeanOfPayment?)
    fun showMeansOfPaymentSelection(
            selectedItem: MeanOfPayment?,
            meansOfPayment: MeansOfPayment
    )

    /**
     * The callback gets the two edited values in the same order as the arguments.
     */
    fun askNameAndPlate(name: String, plateNumber: String, callback: (String, String) -> Unit)

    fun askVin(vin: String, callback: (String) -> Unit)

    fun askPlate(plateNumber: String, callback: (String) -> Unit)

    /**
     * A null tankVolume means there is no current value to prefill.
     */
    fun askTankVolume(tankVolume: Double?, callback: (Double) -> Unit)

    fun askName(name: String, callback: (String) -> Unit)

    fun askDetails(name: String, surname: String, patronymic: String,
                   callback: (String, String, String) -> Unit)

    fun confirmRemove(onConfirm: () -> Unit)

    fun openMeansOfPaymentScreen(editVehicle: MutableEditVehicle, vehicle: Vehicle)

    /**
     * When the presenter closes the screen, onSubmit runs save and onDiscard closes without
     * saving.
     */
    fun showUnsavedChangesDialog(onSubmit: () -> Unit, onDiscard: () -> Unit)

    fun showSaving()
    /**
     * This is called with an empty set when validation passes, so an implementation can clear
     * earlier errors.
     */
    fun showValidationErrors(errors: Set<VehicleValidationError>)
    fun hideLoading()
    fun showLoading()
    fun showError2(error: Throwable)
    fun close()
    fun hideKeyboard()

    fun showVehicles(vehicles: List<Vehicle>)

    fun showInfo(message: String)
    fun showToast(message: String)
}
