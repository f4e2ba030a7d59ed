/*
 * Drives the fuel payment screen from one FullDispenserInfo: it picks a starting vehicle and means
 * of payment, sends dispenser and payment details to the attached PaymentView, and requests order
 * calculations. Changing the vehicle or the means of payment reloads the dispenser through
 * DispenserLoader. Each successful reload runs showInitialData again, which also resets the bonus
 * points state. Requests are kept in the loader's disposables so destroy can cancel them. Calls to
 * the view are reached through ifViewAttached.
 */
package app.fuel.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.mainMeanOfPayment
import by.st.dp.beans.enums.FuelUnitType
import by.st.dp.beans.payment.CalculateOrderBody
import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.mainVehicle
import by.st.dp.network.services.PaymentService
import app.analytics.CalculateOrderConsumer
import app.analytics.DispenserLoader
import app.analytics.ErrorForwardConsumer
import app.api.createRetrofit
import app.prefs.DialogFlag
import app.prefs.LoginStore
import app.ui.validation.ValidationResult
import app.ui.validation.NotNullValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentPresenter(fullDispenserInfo: FullDispenserInfo)
    : MvpBasePresenter<PaymentView>(), PaymentContract {

    /**
     * Read-only view of the mutable holder, so observers cannot change the value that
     * calculateOrder spends.
     */
    override val bonusPointsLiveData: LiveData<Int>
        get() = _bonusPointsLiveData

    private val vehicles: Vehicles = fullDispenserInfo.fullProfile.vehicles

    private val meansOfPayment: MeansOfPayment = fullDispenserInfo.fullProfile.meansOfPayment

    /**
     * Stays null when the profile has no main vehicle; loadTankSize then calls showNoVehicle.
     */
    internal var vehicle: Vehicle? = null

    /**
     * Can be null; calculateOrder's validation refuses to send a request while it is.
     */
    internal var meanOfPayment: MeanOfPayment? = null

    /**
     * The balance as delivered; setBonusPoints changes only the LiveData, so getBonusPoints
     * returns this value and showInitialData restores it.
     */
    private val bonusPoints: Int = fullDispenserInfo.bonusPoints

    /**
     * Replaced by the loader's result on each successful loadDispenser; its station id and number
     * feed the next reload.
     */
    private var dispenser: Dispenser = fullDispenserInfo.dispenser

    private var _bonusPointsLiveData: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Decides whether calculateOrder spends the LiveData value; showInitialData sets it true only
     * when bonusPoints is above zero.
     */
    private var useBonusPoints: Boolean = false

    /**
     * Created on first use; destroy reads its disposables, which creates it even if no request was
     * ever made.
     */
    private val viewModel: DispenserLoader by lazy(::DispenserLoader)

    init {

        // The main vehicle's default payment token picks the means of payment. It falls back to
        // the main means of payment when the token is missing or find returns null. With no main
        // vehicle, the main means of payment is used alone.
        vehicles.mainVehicle?.also {

            vehicle = it

            it.defaultPaymentAliasToken?.also { token ->

                meanOfPayment = meansOfPayment.find(token) ?: meansOfPayment.mainMeanOfPayment

            } ?: run { meanOfPayment = meansOfPayment.mainMeanOfPayment }

        } ?: run {

            vehicle = null

            meanOfPayment = meansOfPayment.mainMeanOfPayment
        }
    }

    override fun destroy() {
        // Disposes pending requests kept here, such as the calculateOrder request, before the
        // presenter is torn down.
        viewModel.disposables.clear()
        super.destroy()
    }

    override fun showInitialData() {

        ifViewAttached { view ->

            view.showDispenser(dispenser)

            view.showDispenserInfo(dispenser)

            view.showPaymentDetails(meanOfPayment, meansOfPayment, vehicle, vehicles)
        }

        // Runs even with no view attached and overwrites values from setBonusPoints and
        // setUseBonusPoints; for example bonusPoints 0 leaves useBonusPoints false.
        _bonusPointsLiveData.value = bonusPoints
        useBonusPoints = bonusPoints > 0
    }

    override fun showPaymentMethods() {

        ifViewAttached { view -> view.showMeansOfPayment(meanOfPayment, meansOfPayment) }
    }

    override fun setMeanOfPayment(meanOfPayment: MeanOfPayment) {

        this.meanOfPayment = meanOfPayment

        loadDispenser()
    }

    override fun getBonusPoints(): Int {

        return bonusPoints
    }

    override fun setBonusPoints(bonusPoints: Int) {

        _bonusPointsLiveData.value = bonusPoints
    }

    override fun setUseBonusPoints(value: Boolean) {

        useBonusPoints = value
    }

    override fun setVehicle(vehicle: Vehicle) {

        this.vehicle = vehicle

        // Same token lookup as in init, so switching vehicles also switches to that vehicle's
        // default payment or the main one.
        vehicle.defaultPaymentAliasToken?.also { token ->

            meanOfPayment = meansOfPayment.find(token) ?: meansOfPayment.mainMeanOfPayment

        } ?: run { meanOfPayment = meansOfPayment.mainMeanOfPayment }

        loadDispenser()
    }

    override fun loadTankSize(successCallback: ((v: Double) -> Unit)) {

        ifViewAttached { view ->

            vehicle?.tankSize?.also {

                // bit 2 of FLAGS_1 marks that the full tank dialog was already shown
                if ((LoginStore.preferences.getInt("FLAGS_1", 0) and 2) != 0) {
                    // Reached when the masked value is non-zero: FLAGS_1 = 6 gives 6 and 2 = 2,
                    // while FLAGS_1 = 5 gives 0 and takes the dialog path.
                    successCallback(it)

                } else {

                    view.showFullTankDialog {
                        // On this path successCallback runs only from the confirmation lambda,
                        // after the flag is stored.
                        LoginStore.instance.setFlag(DialogFlag.PAY_FULL_TANK_DIALOG_SHOWED, true)
                        successCallback(it)
                    }
                }

            } ?: run {

                vehicle?.also {

                    view.askTankSize(it, { tankSize -> successCallback(tankSize) }, { throwable ->

                        view.showError2(throwable)
                    })

                } ?: run { view.showNoVehicle() }
            }
        }
    }

    override fun showVehicleInfo() {

        ifViewAttached { view ->

            view.showVehicle(vehicle, vehicles)
        }
    }

    override fun calculateOrder(unitType: FuelUnitType, value: Double?) {

        ifViewAttached { view ->

            meanOfPayment.let {

                // Both rules must pass: a selected means of payment and a non-null fuel value.
                val errors = ValidationResult<ValidationError>()
                errors.apply {
                    addAnyRules(ValidationError.MEAN_OF_PAYMENT_IS_NOT_SELECTED, it, NotNullValidator)
                    addAnyRules(ValidationError.VALUE_IS_NOT_VALID, value, NotNullValidator)
                }.validate().also { result ->

                    view?.showValidationErrors(result)

                    // The result goes to the view whether valid or not; only a valid one sends a
                    // request.
                    if (result.isValid()) {

                        view.showProgress3()

                        // Cannot be null here because the VALUE_IS_NOT_VALID rule passed.
                        val fuelCount = value!!
                        // The LiveData starts at 0 and is only set with Int values. With
                        // useBonusPoints true and 150 in it, the body carries 150; with false it
                        // carries 0.
                        val bonusPointsToSpend = if (useBonusPoints) _bonusPointsLiveData.value!! else 0
                        val onSuccess = CalculateOrderCallback(this@PaymentPresenter, view)
                        val onError: (Throwable) -> Unit = { throwable ->
                            view.hideProgress3()
                            view.showError2(throwable)
                        }

                        // Runs the request on the io scheduler, delivers on the main thread, and
                        // keeps the disposable so destroy can cancel it.
                        viewModel.disposables.add(createRetrofit().create(PaymentService::class.java)
                                .calculateOrder(CalculateOrderBody(unitType, fuelCount, bonusPointsToSpend))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(CalculateOrderConsumer(onSuccess), ErrorForwardConsumer(onError)))
                    }
                }
            }
        }
    }

    fun loadDispenser() {

        ifViewAttached { view ->

            view.showProgress3()

            // Reloads the current dispenser with the chosen vehicle id and payment alias token,
            // either of which may be null.
            viewModel.loadDispenser(
                    oper = dispenser.stationId,
                    pump = dispenser.number,
                    tank = vehicle?.id,
                    fuelBalance = meanOfPayment?.aliasToken,
                    successCallback = {
                        dispenser = it
                        showInitialData()
                        view.hideProgress3()
                    },
                    errorCallback = { throwable ->

                        view.hideProgress3()

                        view.showErrorWithRetry(throwable,
                                { view.showDisclaimer() },
                                { loadDispenser() })
                    })
        }
    }
}
