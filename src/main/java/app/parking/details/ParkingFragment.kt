/*
 * Shows one parking lot taken from the fragment arguments: its address, hours, hourly and daily
 * tariffs and distance. Both pay buttons hand a ParkingDuration to the presenter from
 * createPresenter, and results come back through the ParkingView methods, such as openConfirmation
 * or showAutoSuggestDialog. Location events from the shared event bus are received from
 * onViewCreated until onDestroyView. Each event replaces the distance text that was first set from
 * the stored value.
 */
package app.parking.details

import app.base.fragment.FormatUtils
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.activity.BaseActivity
import app.ui.dialog.TextDialogBuilder
import app.base.fragment.MvpFragment
import app.base.fragment.FormatUtils.formatBynOf
import app.base.fragment.formatDistance
import app.profile.summary.ProfileFragment
import app.event.bus.EventBus
import app.event.bus.EventBusImpl
import app.util.startNavigation
import by.st.dp.activities.parkingconfirmation.ParkingConfirmationActivity
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.parking.ParkingDuration
import by.st.drivepay.R

class ParkingFragment : MvpFragment<ParkingView, ParkingPresenter>(), ParkingView {

    companion object {

        val TAG = ParkingFragment::class.java.canonicalName!!
    }

    /**
     * Read on first use from the "PARKING" argument; the !! makes any access throw if the fragment
     * was created without that parcelable.
     */
    private val parking by lazy { requireArguments().getParcelable<Parking>("PARKING")!! }

    private val router: EventBus by lazy { EventBusImpl }

    /**
     * Casts on every access, so the fragment must be attached to a BaseActivity; a null activity
     * makes the cast throw.
     */
    val baseActivity: BaseActivity<*, *>
        get() = activity as BaseActivity<*, *>

    override fun createPresenter(): ParkingPresenter =
            ParkingDurationPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_parking, container, false)

    override fun onDestroyView() {
        // Unsubscribing before the view is torn down stops location callbacks, which call
        // requireView, from running without a view.
        router.unsubscribe(this)
        super.onDestroyView()
    }

    override fun showMainProgress() {
        baseActivity.hideProgressTag("MAIN_PROGRESS_TAG")
    }

    override fun showError(error: Throwable) {
        baseActivity.handleError(error)
    }

    override fun showProgress() {
        baseActivity.showProgress2()
    }

    override fun showAutoSuggestDialog() {
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_suggest_add_auto_title))
            setMessage(getString(R.string.dialog_suggest_add_auto_text))
            isCancelable = true
            setPositiveText(getString(R.string.dialog_suggest_add_auto))
            setPositiveCallback {
                dismiss()
                // The qualifier is needed because inside the builder lambda a bare dismiss
                // resolves to the dialog, not the fragment.
                this@ParkingFragment.dismiss()
                baseActivity.navigator
                        .addScreen(ProfileFragment(), ProfileFragment.TAG)
            }
            setNegativeText(getString(R.string.dialog_suggest_add_auto_close))
            setNegativeCallback {
                dismiss()
            }
        }.show()
    }

    override fun openConfirmation(duration: ParkingDuration) {
        // Passes the parking and the chosen duration to the confirmation screen; activity!! throws
        // if the fragment is detached.
        activity!!.startActivity(Intent(requireContext(), ParkingConfirmationActivity::class.java)
                .putExtra("PARKING_EXTRA", parking)
                .putExtra("PARKING_DURATION_EXTRA", duration))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each Location event measures the distance in metres to the parking with
        // Location.distanceTo and reveals the navigate block; events are ignored when the parking
        // has no location.
        router.subscribe2<Location>(this, 2) { location ->
            parking.location?.let { parkingLocation ->
                val distance = location.distanceTo(parkingLocation)
                requireView().findViewById<TextView>(R.id.navigateInfo)!!.text =
                        getString(R.string.dispenser_navigator_text__1, formatDistance(requireContext(), distance))
                requireView().findViewById<FrameLayout>(R.id.navigate)!!.visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.vParkingAddress)!!.text = parking.address
        requireView().findViewById<TextView>(R.id.tvWorkingTime)!!.text = parking.openingHours
        // A missing tariff is formatted as zero rather than left blank.
        requireView().findViewById<TextView>(R.id.tvRatePerHour)!!.text =
                getString(R.string.rate_per_hour, formatBynOf(this, parking.hourTariff ?: 0.0))
        requireView().findViewById<TextView>(R.id.tvRatePerDay)!!.text =
                getString(R.string.rate_per_day, formatBynOf(this, parking.fullDayTariff ?: 0.0))
        // A stored distance fills the info text with a formatted value; without one, the plain
        // navigator text stays until a location event arrives.
        parking.distance?.let {
            requireView().findViewById<TextView>(R.id.navigateInfo)!!.text =
                    getString(R.string.dispenser_navigator_text__1, formatDistance(requireContext(), it))
        } ?: run {
            requireView().findViewById<TextView>(R.id.navigateInfo)!!.text = getString(R.string.dispenser_navigator_text)
        }
        // The buttons only report the chosen duration; any follow-up comes back through the
        // ParkingView methods.
        requireView().findViewById<Button>(R.id.btnPayOneHour)!!.setOnClickListener {
            presenter.selectDuration(ParkingDuration.ONE_HOUR)
        }
        requireView().findViewById<Button>(R.id.btnPayDay)!!.setOnClickListener {
            presenter.selectDuration(ParkingDuration.ALL_DAY)
        }
        requireView().findViewById<FrameLayout>(R.id.navigate)!!.setOnClickListener {
            parking.location?.let { startNavigation(requireContext(), it) }
        }
    }
}
