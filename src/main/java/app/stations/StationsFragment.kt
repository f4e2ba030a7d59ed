/*
 * Hosts a two-tab pager (station map, then station list) and, when the host is HomeActivity, sets
 * up that activity's toolbar. The setup binds the toolbar tabs to the pager, adds a filter button
 * that forwards clicks to the presenter, and selects the stations drawer section. The presenter
 * drives the screen back through StationsView: opening the filter screen, swapping the filter
 * icon, a tagged wait message, errors and the agreement dialog. On every resume the presenter
 * checks the agreement, and the dialog's accept callback returns to the presenter to send the
 * acceptance.
 */
package app.stations

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.base.fragment.BaseMvpFragment
import app.home.menu.item.DrawerItemType
import app.filter.ui.FiltersFragment
import app.stationmap.StationMapFragment
import app.toolbar.item.ToolbarButton
import app.toolbar.item.ToolbarItem
import app.ui.dialog.PolicyDialog
import app.ui.pager.TabFragmentAdapter
import by.st.dp.activities.browser.BrowserActivity
import by.st.dp.activities.home.HomeActivity
import by.st.dp.fragments.stations.list.StationListFragment
import by.st.drivepay.R
import com.google.android.material.tabs.TabLayout

class StationsFragment : BaseMvpFragment<StationsPresenter, StationsView>(), StationsView {

    /**
     * Built once per fragment instance; the null check in onFragmentCreate reuses it when the view
     * is rebuilt, so the tab fragments are not added twice.
     */
    private var viewPagerAdapter: TabFragmentAdapter? = null
    /**
     * Holds the last agreement dialog so a repeated showAgreementDialog can dismiss it before
     * creating a new one.
     */
    private var dialog: PolicyDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_stations

    override fun createPresenter(): StationsPresenter = StationsPresenterImpl()

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Order of addFragment sets the tab order: map at index 0, list at index 1.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = TabFragmentAdapter(childFragmentManager).apply {
                addFragment(StationMapFragment(), getString(R.string.stations_tab_map))
                addFragment(StationListFragment(), getString(R.string.stations_tab_list))
            }
        }

        // requireView() throws IllegalStateException when the fragment has no view, so this must
        // run after the layout is inflated.
        requireView().findViewById<ViewPager>(R.id.viewPager)!!.apply {
            adapter = viewPagerAdapter
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        val activity = baseMvpActivity

        // Only HomeActivity gets the tabs, filter button and drawer setup; with any other host the
        // toolbar is left untouched.
        if (activity is HomeActivity) {
            val viewPager: ViewPager = this.requireView().findViewById(R.id.viewPager)!!
            val headerAction = DrawerItemType.STATIONS
            // The button's view id R.id.toolbarFilterIcon is the id setFilterActive looks up later
            // to swap the icon.
            val actions = arrayOf<ToolbarItem>(
                ToolbarButton(R.drawable.ic_filter, R.id.toolbarFilterIcon) {
                    presenter.onFilterClicked()
                }
            )
            (activity.getCachedView(R.id.toolbar) as Toolbar).visibility = View.VISIBLE
            (activity.getCachedView(R.id.toolbarTitle) as TextView).visibility = View.GONE
            (activity.getCachedView(R.id.toolbarTabs) as TabLayout).setupWithViewPager(viewPager)
            (activity.getCachedView(R.id.toolbarTabs) as TabLayout).visibility = View.VISIBLE

            activity.showDrawerMenu()
            activity.setDrawerSection(headerAction)
            activity.setToolbarActions(
                *actions
            )
        }
    }

    override fun showError(throwable: Throwable) = showError2(throwable)

    override fun openFilter() {
        activityHelper.addScreen(FiltersFragment(), FiltersFragment.TAG)
    }

    override fun showProgress() {
        // The tag must match the one in hideProgress, which dismisses the message by this same
        // string.
        showTaggedMessage("AcceptedAgreementProgress", R.string.dialog_wait)
    }

    override fun hideProgress() {
        dismissByTag("AcceptedAgreementProgress")
    }

    /**
     * Does nothing when the host isn't HomeActivity or the icon view isn't found.
     */
    override fun setFilterActive(active: Boolean) {
        (baseMvpActivity as? HomeActivity)?.findViewById<AppCompatImageView>(R.id.toolbarFilterIcon)
            ?.setImageResource(if (active) R.drawable.ic_filter_active else R.drawable.ic_filter)
    }

    override fun showAgreementDialog() {
        // Dismissing the earlier dialog first keeps repeated resume checks from stacking dialogs.
        dialog?.dialog?.dismiss()
        dialog = PolicyDialog(context as Context,
            {
                // Each link is the base address plus a per-document path segment from string
                // resources.
                val url = TERMS_OF_USE_PART_URL + getString(R.string.launcher_terms_of_use_part_link)
                startActivity(BrowserActivity.createIntent(context as Context, R.string.about_offert, url))
            },
            {
                val url = TERMS_OF_USE_PART_URL + getString(R.string.launcher_privacy_part_link)
                startActivity(BrowserActivity.createIntent(context as Context, R.string.about_policy, url))
            },
            {
                // Accept callback: the presenter sends the acceptance and sets both stored flags
                // on success.
                presenter?.acceptAgreement()
            }
        )
        dialog?.dialog?.show()
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so the dialog comes back until both agreement flags are
        // true.
        presenter?.checkAgreement()
    }

    companion object {
        val TAG: String = StationsFragment::class.java.canonicalName!!

        // Base address of the static documents; the link part comes from string resources
        private const val TERMS_OF_USE_PART_URL = "https://app.example/static/mobile/"
    }
}
