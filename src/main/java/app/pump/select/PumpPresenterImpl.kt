/*
 * Decides what happens after a pump is picked. It loads the profile, sends a user without a means
 * of payment to the settings screen, and asks for confirmation when the last known location is
 * beyond the allowed radius. Otherwise it loads the dispenser and its loyalty bonus, then opens
 * payment. The location is held in a field fed by an event bus subscription that the view starts
 * and stops. Each load is started only while a view is attached.
 */
package app.pump.select

import android.location.Location
import app.analytics.DispenserLoader
import app.analytics.ProfileApi
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.dp.beans.profile.FullProfile
import by.st.dp.beans.service.station.Station
import by.st.dp.beans.vehicle.mainVehicle
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/**
 * Compared with Location.distanceTo, which returns metres: a distance of 750 asks for
 * confirmation, while exactly 500 goes straight to the dispenser load.
 */
private const val MAX_ALLOWED_RADIUS = 500

class PumpPresenterImpl : MvpBasePresenter<PumpView>(), PumpPresenter {
    private val profileService by lazy { ProfileApi() }
    private val dispenserService by lazy { DispenserLoader() }

    private val locationProvider: EventBus by lazy { EventBusImpl }
    private var userLocation: Location? = null

    override fun detachView() {
        // Cleared before the view is detached, so requests started for it are dropped along with
        // it.
        profileService.disposables.clear()
        dispenserService.disposables.clear()
        super.detachView()
    }

    override fun startLocationUpdates() {
        // Each update overwrites the field, so only the latest location is used; it stays null
        // until the first one arrives.
        locationProvider.subscribe2(this, 2) { userLocation: Location -> this.userLocation = userLocation }
    }

    override fun stopLocationUpdates() { locationProvider.unsubscribe(this) }

    override fun selectPump(pumpId: Int, station: Station) {
        ifViewAttached { v ->
            v.showDispenserProgress()
            profileService.loadProfile({ fullProfile ->
                if (fullProfile.meansOfPayment.isEmpty) {
                    v.hideDispenserProgress()
                    v.showBindPropertyDialog { v.openPaymentSettings() }
                } else {
                    // With no location yet, distance is null and the load starts without the
                    // radius check.
                    userLocation?.distanceTo(station.location).also { distance ->
                        if (distance != null && distance > MAX_ALLOWED_RADIUS) {
                            v.hideDispenserProgress()
                            // The progress is hidden while the dialog is up; confirming starts the
                            // load, which shows its own progress.
                            v.showStationTooFar(distance) { startDispenserLoad(pumpId, station, fullProfile) }
                        } else
                            startDispenserLoad(pumpId, station, fullProfile)
                    }
                }
            }) { ex ->
                v.hideDispenserProgress()
                v.showError2(ex)
            }
        }
    }

    private fun startDispenserLoad(pumpId: Int, station: Station, profile: FullProfile) {
        ifViewAttached { v ->
            v.showFullDispenserProgress()
            dispenserService.loadDispenser(
                    station.id, pumpId,
                    profile.vehicles.mainVehicle?.id,
                    profile.meansOfPayment.mainAliasToken,
                    { dispenser ->
                        ifViewAttached { v1 ->
                            dispenserService.loadLoyaltyBonus(
                                    dispenser.stationId,
                                    {
                                        v1.hideFullDispenserProgress()
                                        v1.hideDispenserProgress()
                                        // Both progress messages are hidden here, because the one
                                        // from selectPump is still showing on this path.
                                        v1.openPayment(FullDispenserInfo(dispenser, profile, it.bonusPoints)) },
                                    {
                                        v1.hideFullDispenserProgress()
                                        v1.hideDispenserProgress()
                                        // If the bonus lookup fails, payment still opens, with 0
                                        // bonus points.
                                        v1.openPayment(FullDispenserInfo(dispenser, profile, 0)) }) }},
                    { ex ->
                        v.hideFullDispenserProgress()
                        v.hideDispenserProgress()
                        // Cancel does nothing more; retry repeats only the dispenser load, with
                        // the same pump, station and already loaded profile.
                        v.showErrorWithRetry(ex, { },
                                { startDispenserLoad(pumpId, station, profile) }) })
        }
    }
}
