package app.payment.choice

import by.st.dp.beans.profile.FullProfile

/**
 * The user's profile arrived for the selected station: routes it (no means of payment, too far, or
 * pay) for that station.
 */
internal class StationSelectedCallback(
        private val action: ServicesPresenterImpl.SelectStationAction,
        private val view: ServicesView
) : (FullProfile) -> Unit {
    override fun invoke(profile: FullProfile) {
        ProfileHandler(ServicesPresenterImpl.PaymentScope(action.presenter, action.station), view)(profile)
    }
}
