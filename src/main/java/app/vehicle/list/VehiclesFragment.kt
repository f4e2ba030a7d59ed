/*
 * Shows the vehicles in a pull-to-refresh list backed by VehicleListAdapter and forwards add,
 * select and refresh gestures to the VehiclesListPresenter it creates. Setup in onFragmentCreate
 * wires the widgets and then asks the presenter for vehicles. The presenter calls back into the
 * VehiclesView methods here to start or stop the spinner, render rows or show an error. The list
 * and vInfoMessage share the screen, so whenever one is shown the other is hidden. Adding or
 * editing a vehicle opens a new screen through activityHelper.
 */
package app.vehicle.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseMvpFragment
import app.util.ErrorHandler
import app.util.FabScrollListener
import g.a.a.utils.decor.DividerItemDecoration
import app.vehicle.add.AddVehicleFragment
import app.vehicle.edit.EditVehicleFragment
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.isNotEmpty
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_vehicles.*

class VehiclesFragment : BaseMvpFragment<com.hannesdorfmann.mosby3.mvp.MvpPresenter<VehiclesView>, VehiclesView>(), VehiclesView {
    companion object {
        val TAG: String = VehiclesFragment::class.java.canonicalName!!
    }

    override fun createPresenter(): com.hannesdorfmann.mosby3.mvp.MvpPresenter<VehiclesView> =
        VehiclesListPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_vehicles

    // Asks activityHelper to go back to before this screen's TAG and always returns false.
    fun onBackPressed(): Boolean {
        activityHelper.backBefore(TAG)
        return false
    }

    private lateinit var vehiclesAdapter: VehicleListAdapter
    // Becomes true once the first setup ends. On a later onFragmentCreate it keeps the existing
    // adapter, and through isLoaded it tells the presenter whether updateEmptyState may run.
    var listLoaded = false

    override fun onFragmentCreate(state: Bundle?) {
        vAddVehicle.setOnClickListener {
            baseMvpActivity.trackEvent(Event.ADD_AUTO_START)
            (presenter as VehiclesPresenter).openAddVehicle()
        }
        // Tapping a row's edit action goes to the presenter, whose selectVehicle needs a profile
        // to have loaded first.
        if (!listLoaded) vehiclesAdapter =
            VehicleListAdapter(context = context!!, editListener = {
                (presenter as VehiclesPresenter).selectVehicle(it)
            })

        vVehicles.addItemDecoration(
            DividerItemDecoration(
                context!!,
                1
            )
        )
        vVehicles.addOnScrollListener(FabScrollListener(floatingButton = vAddVehicle))
        val layoutManager = LinearLayoutManager(context)
        vVehicles.layoutManager = layoutManager
        vVehicles.adapter = vehiclesAdapter
        vVehiclesRefresh.setOnRefreshListener {
            (presenter as VehiclesPresenter).refreshVehicles()
        }
        vVehiclesRefresh
            .setColorSchemeColors(*intArrayOf(
                ContextCompat.getColor(
                    context!!,
                    R.color.colorAccent
                )
            ))
        (presenter as VehiclesPresenter).getVehicles()
        // getVehicles runs while this flag is still false, so on the first setup the presenter
        // skips updateEmptyState.
        listLoaded = true
    }

    override fun onViewReady(state: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(textId = R.string.vehicles)
    }

    // showLoading and showRefreshing both only start the swipe spinner; hideRefreshing stops it.
    override fun showLoading() {
        vVehiclesRefresh.isRefreshing = true
    }

    override fun showRefreshing() {
        vVehiclesRefresh.isRefreshing = true
    }

    override fun showVehicles(vehicles: Vehicles) {
        renderVehicles(vehicles)
    }

    // Decides from the adapter's current items rather than from fresh data, so the result matches
    // whatever was last rendered.
    override fun updateEmptyState() {
        if (vehiclesAdapter.items.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vVehicles.visibility = View.VISIBLE
        } else {
            vVehicles.visibility = View.GONE
            vInfoMessage.apply {
                text = getString(R.string.vehicles_is_empty)
                visibility = View.VISIBLE
            }
        }
    }

    // Renders exactly as showVehicles does; only the presenter path that calls it differs.
    override fun showUpdatedVehicles(vehicles: Vehicles) =
        renderVehicles(vehicles)

    // For an empty list the adapter items are cleared and hidden.
    private fun renderVehicles(vehicles: Vehicles) {
        // A non-empty result becomes one label row followed by one row per vehicle, so two
        // vehicles give three items with the label at position 0.
        if (vehicles.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vVehicles.visibility = View.VISIBLE
            vehiclesAdapter.items.apply {
                clear()
                add(LabelItem(label = vehiclesAdapter.context.getString(R.string.vehicles)))
                addAll(vehicles.vehicleList.map { VehicleItem(it) })
                vehiclesAdapter.notifyDataSetChanged()
            }
        } else {
            vehiclesAdapter.items.clear()
            vehiclesAdapter.notifyDataSetChanged()
            vVehicles.visibility = View.GONE
            vInfoMessage.apply {
                text = getString(R.string.vehicles_is_empty)
                visibility = View.VISIBLE
            }
        }
    }

    override fun hideRefreshing() {
        vVehiclesRefresh.isRefreshing = false
    }

    override fun showAddVehicle() = activityHelper.addScreen(AddVehicleFragment(), AddVehicleFragment.TAG)

    // showError and showLoadError do the same work: they hide the list, put ErrorHandler's user
    // message into vInfoMessage, and then pass the exception to showError2.
    override fun showError(ex: Throwable) {
        vVehicles.visibility = View.GONE
        vInfoMessage.text =
                ErrorHandler.toUserMessage(
                    ex = ex,
                    context = context!!
                )
        vInfoMessage.visibility = View.VISIBLE
        showError2(ex)
    }

    override fun isLoaded(): Boolean {
        return listLoaded
    }

    override fun showLoadError(ex: Throwable) {
        vVehicles.visibility = View.GONE
        vInfoMessage.text =
                ErrorHandler.toUserMessage(
                    ex = ex,
                    context = context!!
                )
        vInfoMessage.visibility = View.VISIBLE
        showError2(ex)
    }

    // The vehicle and the means of payment reach EditVehicleFragment by key in its arguments, so
    // these key strings must match the keys it reads.
    override fun showMeansOfPaymentSelection(
        vehicle: Vehicle,
        meansOfPayment: MeansOfPayment
    ) = activityHelper.addScreen(EditVehicleFragment().apply {
        val bundle = Bundle()
        bundle.putParcelable("VEHICLE_EXTRA", vehicle)
        bundle.putParcelable("MEAN_OF_PAYMENT_LIST_RESPONSE_EXTRA", meansOfPayment)
        arguments = bundle
    }, EditVehicleFragment.TAG)
}
