package by.st.dp.fragments.stations.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.TextDialogBuilder
import app.base.fragment.BaseMvpFragment
import app.base.fragment.toDistance
import app.cafe.list.CafeListFragment
import app.dispenser.StationFragment
import coffee.list.CoffeeListFragment
import app.parking.details.ParkingFragment
import app.payment.choice.ServicesPresenter
import app.payment.choice.ServicesPresenterImpl
import app.payment.choice.ServicesView
import app.payment.choice.service.ServiceAdapter
import app.profile.summary.ProfileFragment
import app.util.ErrorHandler
import g.a.a.utils.decor.DividerItemDecoration
import app.poi.PoiType
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.Station
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_station_list.*

class StationListFragment: BaseMvpFragment<ServicesPresenter, ServicesView>(), ServicesView {

    companion object {
        /**
         * canonicalName is null only for local or anonymous classes, so the assertion holds for
         * this named class.
         */
        val TAG: String = StationListFragment::class.java.canonicalName!!
    }

    private lateinit var stationsAdapter: ServiceAdapter

    override fun createPresenter(): ServicesPresenter {
        return ServicesPresenterImpl()
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {

        // After the presenter is attached, so the load state already on the bus reaches the view.
        (presenter as ServicesPresenter).startLocationUpdates()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_station_list
    }

    // Location updates stop together with the view, pairing with the start at the end of
    // onViewReady, so they don't run while no view exists.
    override fun onDestroyView() {
        (presenter as ServicesPresenter).stopLocationUpdates()
        super.onDestroyView()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // The fragment can outlive its view, so the adapter and its items survive a view rebuild
        // and are created only once.
        if (!::stationsAdapter.isInitialized) {
            stationsAdapter = ServiceAdapter(requireContext(), this::onServiceClicked)
        }

        vStations.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vStations.addItemDecoration(
            DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        vStations.adapter = stationsAdapter

        // Pulling to refresh reloads services. The spinner itself is switched by showEmptyState
        // and hideEmptyState.
        vStationsRefresh.setOnRefreshListener {
            (presenter as ServicesPresenter).loadServices()
        }
        vStationsRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    private fun onServiceClicked(station: Service) {
        when (station) {
            is Station -> {
                // Cafe stations are handed to the presenter instead of opening the station dialog
                // directly.
                if (station.typeStation == PoiType.CAFE.name) {
                    (presenter as ServicesPresenter).selectStation(station)
                } else {
                    StationFragment().apply {
                        arguments = Bundle().apply{
                            putParcelable("STATION_RESPONSE_EXTRA", station)
                        }
                    }.show(getActivityFragmentManager(), StationFragment.className)
                }
            }

            is Parking -> {
                ParkingFragment().apply {
                    arguments = Bundle().apply{
                        putParcelable("PARKING", station)
                    }
                }.show(getActivityFragmentManager(), ParkingFragment.TAG)
            }
        }
    }

    // On error the list is hidden and the parsed message takes its place.
    override fun showServicesError(ex: Throwable) {
        vStations.visibility = View.GONE

        vInfoMessage.text = ErrorHandler.toUserMessage(ex, requireContext())
        vInfoMessage.visibility = View.VISIBLE
    }

    override fun showServices(mapListItems: List<Service>) {
        // An empty result is not treated as an error: the list is hidden and a fixed empty-list
        // text is shown. INVISIBLE keeps the message's space in the layout while the list is
        // visible.
        if (mapListItems.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vStations.visibility = View.VISIBLE
            stationsAdapter.setItems(mapListItems)

        } else {
            vStations.visibility = View.GONE
            vInfoMessage.text = getString(R.string.stations_list_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    override fun showEmptyState() {
        // This only turns on the refresh spinner; no placeholder view is shown.
        vStationsRefresh.isRefreshing = true
    }

    fun hideEmptyState() {
        vStationsRefresh.isRefreshing = false
    }

    override fun showLoading() = showEmptyState()

    override fun hideLoading() = hideEmptyState()

    override fun showConfirmDialog(positiveCallback: Function0<Unit>) {
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_suggest_bind_property_title))
            setMessage(getString(R.string.dialog_suggest_bind_property_text))
            // This dialog can be dismissed without choosing, and its negative callback does
            // nothing.
            cancelable = true
            setPositiveText(getString(R.string.dialog_suggest_bind_property_bind))
            setPositiveCallback { positiveCallback() }
            setNegativeText(getString(R.string.dialog_suggest_bind_property_close))
            setNegativeCallback { }
        }.show()
    }

    override fun showCafeAndLoyalty(
        cafeGoodsResponse: CafeGoodsResponse,
        loyaltyCardBonusResponse: LoyaltyCardBonusResponse,
        meansOfPayment: MeansOfPayment,
        cafeId: Int
    ) {
        activityHelper.addScreen(
            CafeListFragment.newInstance(cafeGoodsResponse, loyaltyCardBonusResponse, meansOfPayment, cafeId),
            CoffeeListFragment.TAG
        )
    }

    fun showProfile() {
        activityHelper.addScreen(ProfileFragment(), ProfileFragment.TAG)
    }

    override fun showSlider(distance: Float, positiveCallback: (() -> Unit)?) {
        TextDialogBuilder(requireContext()).build {
            setTitle(getString(R.string.dialog_station_too_far_title))
            // The distance is formatted with toDistance before it goes into the text.
            setMessage(
                getString(R.string.dialog_station_too_far_text,
                toDistance(distance)))
            // Unlike the bind dialog, this one is built non-cancelable. Only the positive button
            // runs positiveCallback.
            cancelable = false
            setPositiveText(getString(R.string.dialog_station_too_far_yes))
            setPositiveCallback { positiveCallback?.invoke() }
            setNegativeText(getString(R.string.dialog_station_too_far_no))
            setNegativeCallback { }
        }.show()
    }
}
