/*
 * Mosby presenter contract for the vehicle edit screen, bound to an EditVehicleView: it covers
 * field dialogs, the main flag, mean of payment, removal, saving and closing.
 */
package app.vehicle.edit

import by.st.dp.beans.card.MeanOfPayment

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface EditVehiclePresenter : MvpPresenter<EditVehicleView> {
    fun setMain(isMain: Boolean)
    fun openDetails()
    fun openVinDialog()
    fun openTankVolumeDialog()
    fun openNameDialog()
    fun openMakeDialog()
    fun openPlateDialog()
    fun close()
    fun confirmRemove()
    fun showMeansOfPaymentSelection()
    fun setMeanOfPayment(meanOfPayment: MeanOfPayment)
    fun save()
    fun openMeansOfPayment()
}
