/*
 * Handles a chosen parking duration by running ClearViewAction, which calls showProgress, and then
 * loading the profile through a ProfileApi created on first use. If the profile has at least one
 * vehicle, it opens confirmation for that duration; a null vehicle list counts as none and shows
 * the auto-suggest dialog instead. Load errors go to ShowErrorAction, and view work goes through
 * ifViewAttached or a null-safe getView().
 */
package app.parking.details

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import app.analytics.ProfileApi
import by.st.dp.beans.service.parking.ParkingDuration
import unnamed.ViewConsumer

class ParkingDurationPresenter : MvpBasePresenter<ParkingView>(), ParkingPresenter {
    private object ClearViewAction : MvpBasePresenter.ViewAction<ParkingView> {
        override fun run(view: ParkingView) {
            view.showProgress()
        }
    }

    private val subscriptions: ProfileApi by lazy(ParkingSubscriptionFactory)

    override fun selectDuration(parkingDuration: ParkingDuration) {
        ifViewAttached(ClearViewAction)
        subscriptions.loadProfile(successCallback = { fullProfile ->
            ifViewAttached(ViewConsumer.SHOW_MAIN_PROGRESS)
            if (fullProfile.vehicles.vehicleList?.isNotEmpty() == true) {
                getView()?.openConfirmation(parkingDuration)
            } else {
                ifViewAttached(ViewConsumer.SHOW_AUTO_SUGGEST_DIALOG)
            }
        }, errorCallback = { error -> ifViewAttached(ShowErrorAction(error)) })
    }

    private object ParkingSubscriptionFactory : () -> ProfileApi {
        override fun invoke(): ProfileApi = ProfileApi()

    }
}
