/*
 * Declares what the add-vehicle screen's presenter accepts from the screen: one setter per form
 * field, loaders that open dialogs or fetch data, and the submit call.
 */
package app.vehicle.add

import by.st.dp.beans.card.MeanOfPayment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface AddVehicleContract : MvpPresenter<AddVehicleView> {
    fun setTankSize(tankSize: String?)

    fun setDefault(isDefault: Boolean)

    fun setName(name: String?)

    fun setVin(vin: String?)

    fun setPlateNumber(plateNumber: String?)

    fun addVehicle2()

    fun loadOwnerName()

    fun loadRegistration()

    fun loadMeansOfPayment()

    fun renderMeanOfPayment()

    fun setMeanOfPayment(meanOfPayment: MeanOfPayment?)
}
