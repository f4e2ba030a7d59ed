/*
 * Profile callback that, once a FullProfile arrives, runs a DispenserRequest on the action's
 * presenter, pairing that profile with the action's nodeGasStationNumber, azsCode and
 * dispenserNumber.
 */
package app.fuel.payment2

import by.st.dp.beans.profile.FullProfile

class DispenserLoadRequest(private val request: PaymentPresenter.DispenserLoadAction) : (FullProfile) -> Unit {
    override fun invoke(profile: FullProfile) {
        val request = request
        request.presenter.execute(
                DispenserRequest<Any>(
                        request.presenter, profile, request.nodeGasStationNumber, request.azsCode,
                        request.dispenserNumber
                )
        )
    }
}
