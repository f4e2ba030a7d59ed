/*
 * Declares what the payment screen's presenter offers its view: it holds the chosen vehicle, means
 * of payment and bonus points, asks for the tank size, and requests an order calculation for a
 * fuel amount in a given unit.
 */
package app.fuel.payment

import androidx.lifecycle.LiveData
import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.enums.FuelUnitType
import by.st.dp.beans.vehicle.Vehicle
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PaymentContract : MvpPresenter<PaymentView> {

    val bonusPointsLiveData: LiveData<Int>

    fun loadTankSize(successCallback: ((v: Double) -> Unit))

    fun setBonusPoints(bonusPoints: Int)

    fun setMeanOfPayment(meanOfPayment: MeanOfPayment)

    fun setUseBonusPoints(value: Boolean)

    fun getBonusPoints(): Int

    fun showInitialData()

    fun showPaymentMethods()

    fun showVehicleInfo()

    fun calculateOrder(unitType: FuelUnitType, value: Double?)

    fun setVehicle(vehicle: Vehicle)
}
