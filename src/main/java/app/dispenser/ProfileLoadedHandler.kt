/*
 * Chooses the step after the profile loads. Without any means of payment it offers binding, which
 * leads to adding a card; otherwise it starts the coffee list load with them.
 */
package app.dispenser

import by.st.dp.beans.profile.FullProfile

class ProfileLoadedHandler(
    private val parentAction: CoffeePresenter,
    private val stationId: Int,
    private val view: StationView
) : (FullProfile) -> Unit {
    override fun invoke(fullProfileInfo: FullProfile) {
        if (fullProfileInfo.meansOfPayment.isEmpty) {
            view.hideProgress()
            view.showBindPropertyDialog {
                view.openAddCard()
            }
        } else {
            view.hideProgress()
            val meansOfPayment = fullProfileInfo.meansOfPayment
            // This runs only if the presenter still has a view attached; otherwise the coffee
            // request is skipped.
            parentAction.view?.let(
                CoffeeListLoadAction(
                    parentAction,
                    stationId,
                    meansOfPayment
                )::run
            )
        }
    }
}
