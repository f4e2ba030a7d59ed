/*
 * The edit screen implements this interface for the presenter. The show* methods render values,
 * and the ask* methods open input dialogs and return the entered values through their callbacks.
 * confirmRemove and showUnsavedChangesDialog run the lambda for the chosen action.
 */
package app.vehicle.edit

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle

import app.vehicle.edit.model.MutableEditVehicle

import com.hannesdorfmann.mosby3.mvp.MvpView

interface EditVehicleView : MvpView {

    fun showMain(isMain: Boolean)
    fun showVehicleInfo(ownerName: String?, ownerSurname: String?, ownerPatronymic: String?)
    fun showVin(vin: String?)
    fun showTankVolume(tankVolume: Double)
    fun showDetails(regSerial: String?, regNumber: String?)
    fun showMeanOfPayment(meanOfPayment: MeanOfPayment?)
    fun showMeansOfPaymentSelection(
            selectedItem: MeanOfPayment?,
            meansOfPayment: MeansOfPayment
    )

    fun askNameAndPlate(regSerial: String?, regNumber: String?, callback: (String?, String?) -> Unit)

    fun askVin(vin: String?, callback: (String?) -> Unit)

    fun askPlate(name: String?, callback: (String?) -> Unit)

    /**
     * The dialog may start from a null volume, but the callback delivers a non-null Double.
     */
    fun askTankVolume(tankVolume: Double?, callback: (Double) -> Unit)

    fun askName(plateNumber: String?, callback: (String?) -> Unit)

    fun askDetails(ownerName: String?, ownerSurname: String?, ownerPathronymic: String?, callback: (String?, String?, String?) -> Unit)

    fun confirmRemove(onConfirm: () -> Unit)

    fun openMeansOfPaymentScreen(editVehicle: MutableEditVehicle, vehicle: Vehicle)

    /**
     * The presenter wires onSubmit to save and onDiscard to close.
     */
    fun showUnsavedChangesDialog(onSubmit: () -> Unit, onDiscard: () -> Unit)

    fun showSaving()
    /**
     * The presenter also passes an empty set when validation succeeds.
     */
    fun showValidationErrors(errors: Set<VehicleValidationError>)
    fun hideLoading()
    fun showLoading()
    fun showError2(error: Throwable)
    fun close()
    fun hideKeyboard()

    fun showVehicles(vehicles: List<Vehicle>)

    fun showInfo(name: String?)
    fun showToast(plateNumber: String?)
}
