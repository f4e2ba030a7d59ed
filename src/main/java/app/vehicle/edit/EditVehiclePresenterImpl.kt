/*
 * Keeps a mutable working copy of one vehicle's editable fields and drives the edit screen from
 * it. View actions either change that copy directly or open a dialog whose callback is a setter
 * built from this presenter and the view. Save validates the copy and sends it through
 * VehicleEditor, while removal calls the vehicle service directly. Every action runs only inside
 * ifViewAttached, and subscriptions go into the helpers' disposables so detachView can clear them.
 */
package app.vehicle.edit

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.EditVehicleBody
import by.st.dp.beans.vehicle.Vehicle

import app.analytics.CardBinder
import app.analytics.VehicleEditor
import app.api.createRetrofit
import app.vehicle.edit.model.MutableEditVehicle
import by.st.dp.network.services.VehicleService

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class EditVehiclePresenterImpl(
        private val vehicle: Vehicle,
        private val meansOfPayment: MeansOfPayment
) : MvpBasePresenter<EditVehicleView>(), EditVehiclePresenter {

    /**
     * These are lazy, so detachView creates any helper that was never used just to clear it.
     */
    private val dataStore by lazy { CardBinder() }
    private val repository by lazy { VehicleEditor() }

    /**
     * Working copy seeded from the constructor arguments; close compares it with a fresh copy,
     * save reads it, and it is public and also handed to openMeansOfPaymentScreen.
     */
    val editVehicle = MutableEditVehicle(vehicle, meansOfPayment)

    /**
     * Clears the helpers' pending subscriptions, including the remove request, before Mosby drops
     * the view.
     */
    override fun detachView() {
        dataStore.disposables.clear()
        repository.disposables.clear()
        super.detachView()
    }

    override fun setMain(isMain: Boolean) {
        // When no view is attached the flag is not stored at all.
        ifViewAttached { view ->
            editVehicle.isMain = isMain
            view.showMain(isMain)
        }
    }

    override fun openDetails() {
        // Each open*Dialog method gives the view the current field value(s) plus a setter, built
        // from this presenter and view, as the callback for the entered value.
        ifViewAttached { view ->
            view.askDetails(editVehicle.ownerName, editVehicle.ownerSurname, editVehicle.ownerPatronymic,
                    OwnerNameSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun openVinDialog() {
        ifViewAttached { view ->
            view.askVin(editVehicle.name,
                    NameSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun openTankVolumeDialog() {
        ifViewAttached { view ->
            view.askTankVolume(editVehicle.tankSize,
                    TankSizeSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun openNameDialog() {
        ifViewAttached { view ->
            view.askName(editVehicle.plateNumber,
                    PlateNumberSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun openMakeDialog() {
        ifViewAttached { view ->
            view.askNameAndPlate(editVehicle.regSerial, editVehicle.regNumber,
                    RegistrationSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun openPlateDialog() {
        ifViewAttached { view ->
            view.askPlate(editVehicle.vin,
                    VinSetter(this@EditVehiclePresenterImpl, view))
        }
    }

    override fun close() {
        // Change detection relies on MutableEditVehicle's equality against a copy rebuilt from the
        // same inputs; submitting the prompt runs save, and discarding closes the view.
        ifViewAttached { view ->
            val oldVehicle = MutableEditVehicle(vehicle, meansOfPayment)
            if (editVehicle != oldVehicle) {
                view.showUnsavedChangesDialog(
                        { save() },
                        { view.close() }
                )
            } else {
                view.close()
            }
        }
    }

    override fun confirmRemove() {
        ifViewAttached { view ->
            view.confirmRemove {
                view.showLoading()
                val successCallback = ListRefreshHandler(this@EditVehiclePresenterImpl)
                val errorCallBack: (Throwable) -> Unit = {
                    view.hideLoading()
                    view.showError2(it)
                }
                // remove request runs on a background scheduler, results come back on the main thread
                repository.disposables.add(createRetrofit().create(VehicleService::class.java)
                        .removeVehicle(vehicle.id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(successCallback, errorCallBack))
            }
        }
    }

    override fun showMeansOfPaymentSelection() {
        // The working copy's current default is preselected among all means passed to the
        // constructor.
        ifViewAttached { view ->
            view.showMeansOfPaymentSelection(editVehicle.defaultMeanOfPayment, meansOfPayment)
        }
    }

    override fun setMeanOfPayment(meanOfPayment: MeanOfPayment) {
        ifViewAttached { view ->
            editVehicle.defaultMeanOfPayment = meanOfPayment
            view.showMeanOfPayment(meanOfPayment)
        }
    }

    override fun openMeansOfPayment() {
        ifViewAttached { view ->
            view.openMeansOfPaymentScreen(editVehicle, vehicle)
        }
    }

    override fun save() {
        ifViewAttached { view ->
            val errors = HashSet<VehicleValidationError>()

            // Every failure is collected; for example, a blank name and a tankSize of 0.0 give
            // both errors and no request is sent.
            if (editVehicle.name.isNullOrBlank()) {
                errors.add(VehicleValidationError.NAME_IS_EMPTY)
            }

            if (editVehicle.tankSize <= 0) {
                errors.add(VehicleValidationError.TANK_SIZE_INCORRECT)
            }

            // This runs even with an empty set, so each save attempt reports its result to the
            // view.
            ifViewAttached { attachedView -> attachedView.showValidationErrors(errors) }

            if (errors.isEmpty()) {
                view.showSaving()
                // Argument order must match EditVehicleBody's constructor, and a null default mean
                // of payment sends a null alias token.
                val body = with(editVehicle) {
                    EditVehicleBody(
                            name,
                            plateNumber,
                            ownerName,
                            ownerSurname,
                            ownerPatronymic,
                            regNumber,
                            regSerial,
                            vin,
                            tankSize,
                            isMain,
                            defaultMeanOfPayment?.aliasToken
                    )
                }
                repository.editVehicle(vehicle.id, body, ListLoadedHandler(view), ErrorHandler(view))
            }
        }
    }
}
