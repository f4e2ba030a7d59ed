package app.parking.details

import app.analytics.ProfileApi
import by.st.dp.beans.service.parking.ParkingDuration
import unnamed.ViewConsumer

/**
 * Opens the confirmation only when the profile has at least one vehicle. A null or empty vehicle
 * list takes the other branch.
 */
class ParkingDurationPresenter : j.g.a.c.b<ParkingView>(), ParkingPresenter {
    private object ClearViewAction : j.g.a.c.b.a {
        override fun a(view: Any) {
            (view as ParkingView).showProgress()
        }
    }

    /**
     * Created on first access, so no ProfileApi exists until a duration is selected.
     */
    private val subscriptions: ProfileApi by lazy(ParkingSubscriptionFactory)

    override fun selectDuration(parkingDuration: ParkingDuration) {
        r1(ClearViewAction)
        subscriptions.loadProfile(loaded = { fullProfile ->
            r1(ViewConsumer.DISMISS_CONSUMER)
            if (fullProfile.vehicles.vehicleList?.isNotEmpty() == true) {
                // Reached only when vehicleList is non-null and non-empty. A null list compares
                // unequal to true.
                a?.get()?.openConfirmation(parkingDuration)
            } else {
                r1(ViewConsumer.SHOW_CONSUMER)
            }
        }, error = { error -> r1(ShowErrorAction(error)) })
    }

    private object ParkingSubscriptionFactory : () -> ProfileApi {
        override fun invoke(): ProfileApi = ProfileApi()

    }
}
