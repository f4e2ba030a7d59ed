/*
 * Lets the user pick one vehicle from a set passed in through the launching Intent, and returns
 * the pick as an activity result. createIntent stores the current vehicle and the set as extras,
 * and createPresenter hands them to the presenter. onCreate builds the toolbar and list, then asks
 * the presenter for vehicles. showVehicles is the view callback that fills the list or shows an
 * empty-state message.
 */
package by.st.dp.activities.select.vehicle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.getDrawableCompat
import app.selectvehicle.BackButtonListener
import app.selectvehicle.SelectVehiclePresenter
import app.selectvehicle.SelectVehiclePresenterImpl
import app.selectvehicle.SelectVehicleView
import app.selectvehicle.items.VehicleItem
import app.selectvehicle.items.VehicleListAdapter
import app.ui.activity.BaseActivity
import g.a.a.utils.decor.DividerItemDecoration
import by.st.drivepay.R
import by.st.dp.beans.vehicle.Vehicle
import by.st.dp.beans.vehicle.Vehicles
import by.st.dp.beans.vehicle.isNotEmpty
import kotlinx.android.synthetic.main.activity_select_vehicle.*

private const val SELECTED_VEHICLE_EXTRA = "CURRENT_VEHICLE_EXTRA"
private const val VEHICLES_EXTRA = "VEHICLES_EXTRA"
private const val CURRENT_VEHICLE_RESULT_EXTRA = "CURRENT_VEHICLE_RESULT_EXTRA"

class SelectVehicleActivity : BaseActivity<SelectVehiclePresenter, SelectVehicleView>(), SelectVehicleView {

    /**
     * Assigned in onCreate. showVehicles uses it, so it must not be called before that assignment
     * or the lateinit access throws.
     */
    private lateinit var vehicleAdapter: VehicleListAdapter

    override fun createPresenter(): SelectVehiclePresenter {
        // This value is null when no vehicle was chosen before, since createIntent allows a null
        // selection.
        val selected = intent.getParcelableExtra<Vehicle>(SELECTED_VEHICLE_EXTRA)
        // The !! operator makes this extra mandatory: a launch without it fails with a
        // NullPointerException.
        val vehicles = intent.getParcelableExtra<Vehicles>(VEHICLES_EXTRA)!!
        return SelectVehiclePresenterImpl(selected, vehicles)
    }

    override fun showVehicles(selected: Vehicle?, vehicles: Vehicles) {
        // When the set is empty, the list is removed with GONE and an empty-state message shows in
        // its place.
        if (vehicles.isNotEmpty()) {
            vInfoMessage.visibility = View.INVISIBLE
            vVehicles.visibility = View.VISIBLE
            // The list is rebuilt from scratch, one VehicleItem per vehicle in order, so three
            // vehicles give exactly three rows even after earlier calls.
            vehicleAdapter.items.clear()
            vehicleAdapter.items.addAll(vehicles.vehicleList.map { VehicleItem(it) })
            vehicleAdapter.selectedVehicle = selected
            vehicleAdapter.notifyDataSetChanged()
        } else {
            vVehicles.visibility = View.GONE
            vInfoMessage.text = getString(R.string.vehicles_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_vehicle)
        toolbar.navigationIcon = getDrawableCompat(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener(BackButtonListener(this))
        toolbar.visibility = View.VISIBLE
        toolbarTabs.visibility = View.GONE
        toolbarTitle.setText(R.string.select_vehicle_toolbar)
        toolbarTitle.visibility = View.VISIBLE
        // Tapping a row returns it under CURRENT_VEHICLE_RESULT_EXTRA with RESULT_OK and finishes
        // the screen.
        vehicleAdapter = VehicleListAdapter(this) {
            val resultIntent = Intent()
            resultIntent.putExtra(CURRENT_VEHICLE_RESULT_EXTRA, it)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        vVehicles.addItemDecoration(DividerItemDecoration(this, 1))
        vVehicles.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is wired before the presenter call below, so showVehicles can populate it.
        vVehicles.adapter = vehicleAdapter
        (presenter as SelectVehiclePresenter).getVehicles()
    }

    companion object {

        /**
         * Builds the launch Intent whose extras createPresenter reads back.
         */
        @JvmStatic
        fun createIntent(context: Context, selected: Vehicle?, vehicles: Vehicles): Intent {
            return Intent(context, SelectVehicleActivity::class.java).apply {
                putExtra(SELECTED_VEHICLE_EXTRA, selected)
                putExtra(VEHICLES_EXTRA, vehicles)
            }
        }
    }
}
