/*
 * Lists the screen operations that PaymentPresenter calls: showing dispenser, vehicle and payment
 * details, progress and errors, and asking the user about the tank. Several methods take
 * callbacks, and the presenter's flow continues only when the view invokes them.
 */
package app.fuel.payment

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.payment.CalculateOrderResponse
import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import com.hannesdorfmann.mosby3.mvp.MvpView
import app.ui.validation.ValidationResult

interface PaymentView : MvpView {

    fun showError2(throwable: Throwable)

    /**
     * Called on every calculateOrder attempt made with a view attached, valid or not.
     */
    fun showValidationErrors(errors: ValidationResult<ValidationError>.Result)

    fun showProgress3()

    fun hideProgress3()

    fun showDisclaimer()

    fun showNoVehicle()

    fun showPaymentDetails(meanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment,
                           vehicle: Vehicle?, vehicles: Vehicles)

    fun showMeansOfPayment(meanOfPayment: MeanOfPayment?, meansOfPayment: MeansOfPayment)

    fun showVehicle(vehicle: Vehicle?, vehicles: Vehicles)

    fun showDispenserInfo(dispenser: Dispenser)

    fun showDispenser(dispenser: Dispenser)

    /**
     * onYesClick is where the presenter stores the dialog flag and passes on the tank size.
     */
    fun showFullTankDialog(onYesClick: (() -> Unit))

    /**
     * The presenter forwards the size given to onSuccess as the tank size and shows errors from
     * onError with showError2.
     */
    fun askTankSize(vehicle: Vehicle, onSuccess: ((Double) -> Unit), onError: (Throwable) -> Unit)

    fun showPaymentResult(result: CalculateOrderResponse, meanOfPayment: MeanOfPayment, vehicle: Vehicle?)

    /**
     * The presenter passes a cancel action that shows the disclaimer and a retry that reloads the
     * dispenser.
     */
    fun showErrorWithRetry(throwable: Throwable, onCancel: (() -> Unit)?, onRetry: (() -> Unit)?)
}
