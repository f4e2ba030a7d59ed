/*
 * Screen that shows fuel-type, parking and cafe filters and reports the user's choices to its
 * presenter. On creation it connects the fuel list to its adapter and the save button, then asks
 * the presenter to load filters; the presenter answers through showFilters and setFuelFilter. The
 * three get methods read the current choices from the adapter and the switches, and hasChanges
 * compares them with a snapshot taken in showFilters. Progress dialogs are shown and dismissed by
 * tag, so each show call needs its matching hide.
 */
package app.filter.ui

import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseMvpFragment
import app.ui.dialog.TextDialogBuilder
import station.filter.adapter.FuelTypeAdapter
import station.filter.adapter.FuelTypeItem
import g.a.a.utils.decor.DividerItemDecoration
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.service.station.GasStationsFilter
import by.st.dp.beans.service.station.ServiceFilter
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_filter.*

class FiltersFragment : BaseMvpFragment<FiltersPresenter, FiltersView>(), FiltersView {

    // Holds the last prompt built by showApplyDialog; nothing else in this class reads it.
    private var dialog: MaterialDialog? = null
    private lateinit var fuelTypesAdapter: FuelTypeAdapter
    /** The filters as loaded (fuel types, parking, cafe), for hasChanges. */
    private var loadedFilters: List<Any>? = null

    // The snapshot and the comparison both come from this one function, so list equality lines the
    // two up element by element.
    private fun selectedFilters(): List<Any> = listOf(getGasFilter(), getParkingFilter(), getCafeFilter())

    // Stays false until showFilters has taken the snapshot, so nothing counts as changed before
    // loading finishes.
    override fun hasChanges(): Boolean = loadedFilters != null && loadedFilters != selectedFilters()

    override fun getLayoutId(): Int = R.layout.fragment_filter

    // Every read calls the presenter's onBack and answers false, so any leaving has to come from
    // the presenter, for example through close.
    override val isReady: Boolean
        get() {
            (presenter as FiltersPresenter).onBack()
            return false
        }

    override fun createPresenter(): FiltersPresenter = FilterPresenter()

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // If this runs again on the same instance, the old adapter is kept, so the fuel items
        // already loaded stay in the list.
        if (!::fuelTypesAdapter.isInitialized) {
            fuelTypesAdapter = FuelTypeAdapter()
        }

        vFuelTypes.layoutManager = LinearLayoutManager(context)
        vFuelTypes.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        vFuelTypes.adapter = fuelTypesAdapter

        btnSave.setOnClickListener { (presenter as FiltersPresenter).saveFilters() }

        (presenter as FiltersPresenter).loadFilters()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showToolbarWithActions(R.string.stations_filter)

        scrollView.setSmoothScrollingEnabled(true)
        // With nested scrolling off, the outer scroll view moves the fuel list along with the rest
        // of the page.
        ViewCompat.setNestedScrollingEnabled(vFuelTypes, false)
    }

    override fun showFetchProgress() {
        showTaggedMessage(
            FETCH_FILTERS_PROGRESS_TAG,
            R.string.dialog_fetch_filters_progress
        )
    }

    override fun hideFetchProgress() {
        dismissByTag(FETCH_FILTERS_PROGRESS_TAG)
    }

    // A null filter leaves its switch as laid out, so only the services offered become visible.
    // The snapshot also reads the fuel adapter, so the fuel items should already be set when this
    // runs.
    override fun showFilters(parkingFilter: ServiceFilter?, cafeFilter: ServiceFilter?) {
        if (parkingFilter != null) {
            vParking.visibility = View.VISIBLE
            vParking.isChecked = parkingFilter.isEnable
        }
        if (cafeFilter != null) {
            vCafe.visibility = View.VISIBLE
            vCafe.isChecked = cafeFilter.isEnable
        }
        loadedFilters = selectedFilters()
    }

    override fun setFuelFilter(gasStationFilter: GasStationsFilter) {
        // Replaces the contents instead of appending, so a repeated load does not duplicate rows;
        // each item starts with the loaded enable flag.
        fuelTypesAdapter.items.clear()
        fuelTypesAdapter.items.addAll(gasStationFilter.fuelTypes.map {
            FuelTypeItem(it, it.enable)
        })
        fuelTypesAdapter.notifyDataSetChanged()
    }

    override fun getGasFilter(): GasStationsFilter {
        // Copies each fuel type with the on-screen toggle and leaves the loaded objects unchanged.
        // The filter is on if at least one type is on; an empty list gives false.
        val fuelTypes = fuelTypesAdapter.items.map { it.fuelType.copy(enable = it.isEnabled) }
        return GasStationsFilter(fuelTypes.any { it.enable }, fuelTypes)
    }

    // Reads the switch even when it stayed hidden because no parking filter was loaded.
    override fun getParkingFilter() = ServiceFilter(vParking.isChecked)

    override fun getCafeFilter() = ServiceFilter(vCafe.isChecked)

    override fun showUseProgress() {
        showTaggedMessage(
            USE_FILTERS_PROGRESS_TAG,
            R.string.dialog_apply_filters_progress
        )
    }

    override fun hideUseProgress() {
        dismissByTag(USE_FILTERS_PROGRESS_TAG)
    }

    // Keeps the dialog in the field and shows it at once; the yes and no buttons only forward to
    // the caller's callbacks.
    override fun showApplyDialog(onYesCallback: () -> Unit, onNoCallback: () -> Unit) {
        dialog = TextDialogBuilder(requireContext())
            .build {
                setTitle(getString(R.string.dialog_filters_ask_to_apply_title))
                setMessage(getString(R.string.dialog_filters_ask_to_apply_text))
                cancelable = true
                setPositiveText(getString(R.string.dialog_yes))
                setPositiveCallback { onYesCallback.invoke() }
                setNegativeText(getString(R.string.dialog_no))
                setNegativeCallback { onNoCallback.invoke() }
            }.also { it.show() }
    }

    override fun showError(exception: Throwable) = showError2(exception)

    override fun close() {
        activityHelper.popScreen()
    }

    companion object {
        val TAG: String = FiltersFragment::class.java.canonicalName!!
        /**
         * Separate tags keep the two progress dialogs apart, so hiding one never dismisses the
         * other.
         */
        private const val FETCH_FILTERS_PROGRESS_TAG = "FETCH_FILTERS_PROGRESS"
        private const val USE_FILTERS_PROGRESS_TAG = "USE_FILTERS_PROGRESS"
    }
}
