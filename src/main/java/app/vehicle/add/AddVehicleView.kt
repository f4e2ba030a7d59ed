/*
 * Lists what the add-vehicle presenter can ask of its screen: loading and progress states, the
 * filled form, validation and error display, and dialogs for owner name and registration. Dialogs
 * report confirmed values back through callbacks, and the presenter then stores them and calls the
 * matching update method.
 */
package app.vehicle.add

import app.vehicle.add.model.MutableAddVehicle
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpView

interface AddVehicleView : MvpView {

    fun showLoading()

    fun showProgress()

    fun hideProgress()

    fun showAddVehicle(vehicle: MutableAddVehicle)

    fun showMeanOfPayment(meanOfPayment: MeanOfPayment?)

    fun showMeanOfPaymentDetails(meanOfPayment: MeanOfPayment?, list: MeansOfPayment)

    fun showValidationErrors(errors: Set<ValidationError>)

    fun showEmptyState()

    fun showError2(error: Throwable)

    fun hideError()

    /**
     * The presenter wires onCancel to close and onRetry to repeat the payment-means load.
     */
    fun showErrorWithRetry(error: Throwable, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?)

    /**
     * The three values passed in pre-fill the dialog, and onConfirm receives the edited non-null
     * strings.
     */
    fun showOwnerNameDialog(ownerName: String?,
                            ownerSurname: String?,
                            ownerPatronymic: String?,
                            onConfirm: (String, String, String) -> Unit)

    fun updateOwnerName(ownerName: String?, ownerSurname: String?, ownerPatronymic: String?)

    fun showRegistrationDialog(regSerial: String?,
                               regNumber: String?,
                               onConfirm: (serial: String, number: String) -> Unit)

    fun updateRegistration(regSerial: String?, regNumber: String?)

    /** Leaves the screen, back to the one that opened it. */
    fun close()
}
