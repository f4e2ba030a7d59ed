/*
 * Shows a station's details: name, address, distance, a navigate action, an optional coffee button
 * and a pager of pump buttons. The station is read from the fragment arguments. The
 * CoffeePresenter drives the profile and coffee list loading and calls back through the
 * StationView methods implemented here. Distance updates arrive through the event bus subscription
 * made in onViewCreated and dropped in onDestroyView.
 */
package app.dispenser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.fragment.FormatUtils.dpToPx
import app.base.fragment.formatDistance
import app.base.fragment.hideSoftKeyboard
import app.base.fragment.MvpFragment
import coffee.list.CoffeeListFragment
import app.event.bus.EventBus
import app.profile.summary.ProfileFragment
import app.ui.activity.BaseActivity
import unnamed.StationLocationClickListener
import app.ui.dialog.TextDialogBuilder
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.coffee.GoodsItem
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R

class StationFragment : MvpFragment<StationView, com.hannesdorfmann.mosby3.mvp.MvpPresenter<StationView>>(), StationView {

    companion object {
        /**
         * Exposes the class name to Java callers as a static field.
         */
        @JvmField
        val className: String = StationFragment::class.java.canonicalName!!
    }

    /**
     * This is the shared event bus, resolved on first use.
     */
    private val binder: EventBus by lazy(LifecycleBinderProvider)

    /**
     * Reads the station from the STATION_RESPONSE_EXTRA argument and throws if the arguments or
     * that entry are missing.
     */
    private inner class StationExtraReader : () -> Station {
        override fun invoke(): Station =
            arguments?.getParcelable<Station>("STATION_RESPONSE_EXTRA")!!
    }

    /**
     * Because this is lazy, the arguments are read only on the first access to station, after they
     * have been set.
     */
    private val stationHolder: Station by lazy(StationExtraReader())

    /**
     * The cast throws if the host is not a BaseActivity; progress, errors and navigation below all
     * go through it.
     */
    fun getMvpActivity(): BaseActivity<*, *> =
        activity as BaseActivity<*, *>

    /**
     * The presenter is a CoffeePresenter, so its load flow calls back into this fragment.
     */
    override fun createPresenter(): com.hannesdorfmann.mosby3.mvp.MvpPresenter<StationView> =
        CoffeePresenter()

    val station: Station
        get() = stationHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dispenser, container, false)

    /**
     * The subscription is dropped before the view goes, so NavigateDistanceUpdater, which calls
     * requireView, is not invoked without a view.
     */
    override fun onDestroyView() {
        binder.unsubscribe(this)
        super.onDestroyView()
    }

    override fun showError(it: Throwable) {
        getMvpActivity().handleError(it)
    }

    override fun showProgress() {
        getMvpActivity().showProgress2()
    }

    override fun hideProgress() {
        getMvpActivity().hideProgressTag("MAIN_PROGRESS_TAG")
    }

    /**
     * Configures the bind-property dialog: it is cancelable, the bind button dismisses and then
     * runs the callback, and the close button only dismisses.
     */
    private inner class BindPropertyDialogConfig(
        private val positiveCallback: () -> Unit
    ) : (TextDialogBuilder) -> Unit {
        override fun invoke(builder: TextDialogBuilder) {
            builder.setTitle(getString(R.string.dialog_suggest_bind_property_title))
            builder.setMessage(getString(R.string.dialog_suggest_bind_property_text))
            builder.cancelable = true
            builder.setPositiveText(getString(R.string.dialog_suggest_bind_property_bind))
            builder.setPositiveCallback {
                dismiss()
                positiveCallback.invoke()
            }
            builder.setNegativeText(getString(R.string.dialog_suggest_bind_property_close))
            builder.setNegativeCallback {
                dismiss()
            }
        }
    }

    override fun showBindPropertyDialog(positiveCallback: () -> Unit) {
        // context!! throws if the fragment is not attached.
        TextDialogBuilder(context!!).build(BindPropertyDialogConfig(positiveCallback)).show()
    }

    override fun openAddCard() {
        // The keyboard is hidden before ProfileFragment is pushed onto the activity navigator.
        hideSoftKeyboard()
        getMvpActivity().navigator.addScreen(ProfileFragment(), ProfileFragment.TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val station = this.station

        requireView().findViewById<TextView>(R.id.stationName)!!.text = station.name
        requireView().findViewById<TextView>(R.id.stationAddress)!!.text = station.address

        // One listener class handles both clicks, and the first argument tells them apart: 1 for
        // the navigate frame and 0 for the coffee button.
        requireView().findViewById<FrameLayout>(R.id.navigate)!!.setOnClickListener(StationLocationClickListener(
            1,
            this@StationFragment,
            station
        ))
        // Despite its name, this holds the station's stored distance, not a location; when it is
        // null the label falls back to the text without a distance.
        val userLocation = station.distance
        val showCoffeeButton = station.hasGoods

        // The coffee button is shown and clickable only when the station has goods.
        requireView().findViewById<Button>(R.id.btnCoffee)!!.let {
            if (showCoffeeButton) {
                it.setOnClickListener(StationLocationClickListener(0, this@StationFragment, station))
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        if (userLocation != null) {
            requireView().findViewById<TextView>(R.id.navigateInfo)!!.text = getString(
                R.string.dispenser_navigator_text__1, formatDistance(requireContext(), userLocation)
            )
        } else {
            requireView().findViewById<TextView>(R.id.navigateInfo)!!.text = getString(R.string.dispenser_navigator_text)
        }

        val station1 = station
        // 136 dp is the height passed to PumpPagerLayouter for computing how many rows fit.
        val viewComputeHeight = dpToPx(136)
        // The layout runs after a 16 ms delay so the pager has a measured width when columns are
        // computed.
        requireView().findViewById<ViewPager2>(R.id.pumpsViewPager)!!.postDelayed(
            PumpPagerLayouter(
                this@StationFragment,
                viewComputeHeight,
                station1
            ), 16
        )

        // Location updates go to NavigateDistanceUpdater and overwrite the initial distance text
        // set above.
        binder.subscribe2(this, 2, NavigateDistanceUpdater(this))

        // This applies only when the fragment has a dialog, which is then expanded fully on show.
        dialog?.setOnShowListener(BottomSheetExpander)
    }

    /**
     * The cast requires an ArrayList, so a null list or any other List type throws.
     */
    override fun openCoffeeList(list: List<GoodsItem>?, meansOfPayment: MeansOfPayment) {
        hideSoftKeyboard()
        val coffeeList = list as ArrayList<GoodsItem>
        val stationId = station.id
        getMvpActivity().navigator.addScreen(
            CoffeeListFragment().also {
                // The goods are stored under STATION_RESPONSE_EXTRA, the same key this fragment
                // reads its own station from.
                it.arguments = Bundle().also { bundle ->
                    bundle.putParcelableArrayList("STATION_RESPONSE_EXTRA", coffeeList)
                    bundle.putParcelable("MEANS_OF_PAYMENT_EXTRA", meansOfPayment)
                    bundle.putInt("STATION_ID_EXTRA", stationId)
                }
            },
            CoffeeListFragment.TAG
        )
    }

}
