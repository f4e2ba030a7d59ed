/*
 * Shows one square button per operating pump and passes the chosen pump and station to the
 * presenter, which then opens payment, opens the payment settings or asks for confirmation. The
 * station and the pump numbers come from the fragment arguments. Location updates start once the
 * buttons exist and stop when the view is destroyed. Progress messages are shown and hidden by
 * fixed tags.
 */
package app.pump.select

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import app.ui.dialog.TextDialogBuilder
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils.dpToPx
import app.base.fragment.toDistance
import app.profile.summary.ProfileFragment
import app.dispenser.StationFragment
import by.st.dp.activities.payment.PaymentActivity
import by.st.dp.beans.Event
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_pump.*

class PumpFragment : BaseMvpFragment<PumpPresenter, PumpView>, PumpView {
    private val dispenserId: Int

    constructor(dispenserId: Int) : super() {
        this.dispenserId = dispenserId
    }

    /** The fragment manager restores a page with this one; the station comes back in its arguments. */
    constructor() : this(0)

    companion object {
        val TAG = PumpFragment::class.java.canonicalName!!
        // Converted once for the class and passed as both width and height, so each pump button is
        // square.
        val BUTTON_SIZE_PX = dpToPx(60)
        val SMALL_SPACING_PX = dpToPx(2)
        val LARGE_SPACING_PX = dpToPx(4)
    }

    override fun getLayoutId() = R.layout.fragment_pump

    override fun onFragmentCreate(savedInstanceState: Bundle?) {}

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Both arguments are required: the !! throws if "STATION_EXTRA" or "PUMPS_EXTRA" is
        // absent.
        val station = arguments?.getParcelable<Station>(
                "STATION_EXTRA")!!
        val operatingPumps = arguments?.getIntArray("PUMPS_EXTRA")!!
        for (pump in operatingPumps) {
            // Inflated without a parent, so the size comes from addView below rather than from the
            // layout's root.
            val button = LayoutInflater.from(context).inflate(R.layout.pump_button, null) as Button
            button.text = pump.toString()
            // Each listener captures its own pump number: an array [1, 3] gives buttons "1" and
            // "3" that call selectPump(1, station) and selectPump(3, station).
            button.setOnClickListener {
                baseMvpActivity.trackEvent(Event.CHOOSED_FUEL_TYPE)
                presenter.selectPump(pump, station) }
            pumpFlexbox.apply {
                addView(button, BUTTON_SIZE_PX, BUTTON_SIZE_PX)
            }
        }
        // Until the first location arrives, the presenter has none and skips the distance check.
        presenter.startLocationUpdates()
    }

    override fun onDestroyView() {
        presenter.stopLocationUpdates()
        super.onDestroyView()
    }

    override fun createPresenter() = PumpPresenterImpl()

    private val presenter: PumpPresenter
            get() = super.getPresenter()

    override fun showFullDispenserProgress() {
        // The tag must match the one in hideFullDispenserProgress; the two progress messages use
        // separate tags so each can be dismissed on its own.
        showTaggedMessage("GET_FULL_DISPENSER_INFO_PROGRESS", R.string.dialog_loading)
    }

    override fun hideFullDispenserProgress() {
        dismissByTag("GET_FULL_DISPENSER_INFO_PROGRESS")
    }

    override fun showDispenserProgress() {
        showTaggedMessage("GET_DISPENSER_INFO_PROGRESS", R.string.dialog_loading)
    }

    override fun hideDispenserProgress() {
        dismissByTag("GET_DISPENSER_INFO_PROGRESS")
    }

    override fun openPayment(fullDispenserInfo: FullDispenserInfo) {
        (parentFragment as? StationFragment)?.dismissAllowingStateLoss()
        activityHelper.startActivity(PaymentActivity.newIntent(requireContext(), fullDispenserInfo))
    }

    override fun openPaymentSettings() {
        (parentFragment as? StationFragment)?.dismissAllowingStateLoss()
        activityHelper.addScreen(ProfileFragment(), ProfileFragment.TAG)
    }

    override fun showBindPropertyDialog(positiveCallback: () -> Unit) {
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_suggest_bind_property_title))
            setMessage(getString(R.string.dialog_suggest_bind_property_text))
            cancelable = true
            setPositiveText(getString(R.string.dialog_suggest_bind_property_bind))
            // The dialog is dismissed before the callback runs.
            setPositiveCallback {
                dismiss()
                positiveCallback()
            }
            setNegativeText(getString(R.string.dialog_suggest_bind_property_close))
            setNegativeCallback { dismiss() }
        }.show()
    }

    override fun showStationTooFar(distance: Float, positiveCallback: () -> Unit) {
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_station_too_far_title))
            setMessage(getString(
                    R.string.dialog_station_too_far_text,
                    toDistance(distance)))
            // Not cancelable, so the user has to answer: yes runs positiveCallback, no only closes
            // the dialog.
            cancelable = false
            setPositiveText(getString(R.string.dialog_station_too_far_yes))
            setPositiveCallback {
                dismiss()
                positiveCallback()
            }
            setNegativeText(getString(R.string.dialog_station_too_far_no))
            setNegativeCallback { dismiss() }
        }.show()
    }
}
