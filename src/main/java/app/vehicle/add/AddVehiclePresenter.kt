/*
 * Collects a new vehicle's form input into one mutable draft, validates it, and posts it to the
 * vehicle service. The view pushes field values through the setters, and the presenter answers
 * through the attached view. The payment-means list must be loaded before the form is shown. Owner
 * name, registration and payment choice each go through a dialog, and the confirmed values are
 * written back into the draft. Network work is tied to the two repositories' disposables, so that
 * detaching the view ends it.
 */
package app.vehicle.add

import app.analytics.ProfileApi
import app.analytics.VehicleEditor
import app.api.createRetrofit
import app.vehicle.add.model.MutableAddVehicle
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.AddVehicleBody
import by.st.dp.network.services.VehicleService
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class AddVehiclePresenter  : MvpBasePresenter<AddVehicleView>(), AddVehicleContract {

    /**
     * Set only by a successful load; renderMeanOfPayment reads it to list the choices.
     */
    private lateinit var meansOfPayment : MeansOfPayment

    private val meansOfPaymentRepository: ProfileApi by lazy { ProfileApi() }
    private val vehicleRepository: VehicleEditor by lazy { VehicleEditor() }

    /**
     * The single draft that every setter and dialog writes into and that addVehicle2 reads from.
     */
    private val mutableAddVehicle = MutableAddVehicle()

    override fun setVin(vin: String?) {
        mutableAddVehicle.vin = vin
    }

    override fun setName(name: String?) {
        mutableAddVehicle.name = name
    }

    override fun setDefault(isDefault: Boolean) {
        mutableAddVehicle.isDefault = isDefault
    }

    override fun setPlateNumber(plateNumber: String?) {
        mutableAddVehicle.plateNumber = plateNumber
    }

    override fun setTankSize(tankSize: String?) {
        mutableAddVehicle.tankSize = tankSize
    }

    override fun loadMeansOfPayment() {
        // Once the list has loaded, later calls do nothing, so the form is not fetched and shown
        // again.
        if (::meansOfPayment.isInitialized) {
            return
        }

        ifViewAttached { view ->
            view.showLoading()

            meansOfPaymentRepository.loadMeansOfPayment({
                meansOfPayment = it
                // The form is shown only after the payment means arrive, filled from the current
                // draft.
                view.showAddVehicle(mutableAddVehicle)

                view.hideProgress()
            }, {
                view.hideProgress()
                // Cancel leaves the screen, while retry runs this whole method again, loading
                // indicator included.
                view.showErrorWithRetry(it, { view.close() }, { loadMeansOfPayment() })
            })
        }
    }

    override fun addVehicle2() {

        val errors = hashSetOf<ValidationError>().apply {
            if (mutableAddVehicle.name.isNullOrBlank()) {
                add(ValidationError.NAME_IS_BLANK)
            }
            if (mutableAddVehicle.tankSize.isNullOrBlank()) {
                add(ValidationError.TANK_SIZE_IS_BLANK)
            } else {
                when (mutableAddVehicle.tankSize?.toDoubleOrNull()) {
                    null -> add(ValidationError.TANK_SIZE_INCORRECT)
                    else -> if (mutableAddVehicle.tankSize!!.toDouble() <= 0) {
                        add(ValidationError.TANK_SIZE_INCORRECT)
                    }
                }
            }
        }

        // The set is passed even when empty, so the view always gets the result of this check.
        ifViewAttached { view ->
            view.showValidationErrors(errors)
        }

        if (errors.isEmpty()) {
            val vehicle = mutableAddVehicle

            val body = AddVehicleBody(name = vehicle.name!!,
                plateNumber = vehicle.plateNumber,
                ownerName = vehicle.ownerName,
                ownerSurname = vehicle.ownerSurname,
                ownerPatronymic = vehicle.ownerPatronymic,
                regNumber = vehicle.regNumber,
                regSerial = vehicle.regSerial,
                vin = vehicle.vin,
                tankSize = vehicle.tankSize?.toDouble(),
                isMain = vehicle.isDefault,
                defaultPaymentAliasToken = vehicle.defaultMeanOfPayment?.aliasToken)

            ifViewAttached { view ->
                view.showProgress()

                val resultHandler = ResultListHandler(view)
                val errorHandler = ErrorHandler(view)

                val service = createRetrofit().create(VehicleService::class.java)

                // The request runs on the IO scheduler and its result comes back on the main
                // thread. Its subscription is stored with vehicleRepository, so detachView can
                // drop it.
                vehicleRepository.disposables.add(service.addVehicle(body)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ resultHandler(it.vehicleList) }, { errorHandler(it) }))
            }
        }

    }

    override fun loadOwnerName() {
        // The dialog starts with the stored owner parts, and all three are replaced together only
        // on confirm.
        ifViewAttached { view ->
            view.showOwnerNameDialog(mutableAddVehicle.ownerName,
                    mutableAddVehicle.ownerSurname,
                    mutableAddVehicle.ownerPatronymic,
                    onConfirm = { name: String, surname: String, patronymic: String ->
                        mutableAddVehicle.apply {
                            ownerName = name
                            ownerSurname = surname
                            ownerPatronymic = patronymic
                        }
                        view.updateOwnerName(name, surname, patronymic)
                    })
        }
    }

    override fun loadRegistration() {
        // The dialog works like the owner-name one, but for the registration serial and number.
        ifViewAttached { view ->
            view.showRegistrationDialog(mutableAddVehicle.regSerial, mutableAddVehicle.regNumber) { serial, number ->
                mutableAddVehicle.regSerial = serial
                mutableAddVehicle.regNumber = number

                view.updateRegistration(serial, number)
            }
        }
    }

    override fun renderMeanOfPayment() {
        ifViewAttached { view ->
            view.showMeanOfPaymentDetails(mutableAddVehicle.defaultMeanOfPayment, meansOfPayment)
        }
    }

    override fun setMeanOfPayment(meanOfPayment: MeanOfPayment?) {
        // The choice is stored only while a view is attached.
        ifViewAttached { view ->
            mutableAddVehicle.defaultMeanOfPayment = meanOfPayment
            view.showMeanOfPayment(meanOfPayment)
        }
    }

    override fun detachView() {
        // Drops the subscriptions both repositories collected, before Mosby detaches the view.
        meansOfPaymentRepository.disposables.clear()
        vehicleRepository.disposables.clear()

        super.detachView()
    }

}
