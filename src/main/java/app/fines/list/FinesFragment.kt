/*
 * Shows the user's vehicle fines in a RecyclerView inside a pull-to-refresh layout, with a message
 * view that takes the list's place when there are no fines or an error occurs. onFragmentCreate
 * wires the adapter and refresh listener, then asks the presenter to loadIfNeeded; the presenter
 * answers through the FinesView callbacks here. The initialized flag becomes true at the end of
 * the first onFragmentCreate and is reported through isLoaded, so later creations reuse the
 * adapter and take the presenter's path without a spinner.
 */
package app.fines.list

import app.base.fragment.FormatUtils
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseMvpFragment
import app.base.fragment.Formats
import app.fines.list.adapter.FineAdapter
import app.fines.list.adapter.FineItem
import app.home.menu.item.DrawerItemType
import app.util.ErrorHandler
import g.a.a.utils.decor.SpacingItemDecoration
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.fine.VehicleFine
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_fines.*

class FinesFragment: BaseMvpFragment<FinesPresenter, FinesView>(), FinesView {
    companion object {
        val TAG = FinesFragment::class.java.canonicalName!!
    }

    // Holds the rows shown in vFines; it is created once and kept across later onFragmentCreate
    // calls, so earlier fines stay visible while a reload runs.
    private lateinit var fineAdapter: FineAdapter
    private var initialized = false

    // Reading this property hides the soft keyboard as a side effect and always yields false.
    override val isReady: Boolean get() {
        FormatUtils.hideSoftKeyboardOf(this)
        return false
    }

    override fun getLayoutId(): Int = R.layout.fragment_fines

    override fun createPresenter(): FinesPresenter = FinesPresenterImpl()

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // The lateinit adapter is built only on the first creation; later calls reattach the same
        // instance and its items.
        if (!initialized) {
            fineAdapter = FineAdapter(payClickListener = { })
        }
        vFines.addItemDecoration(SpacingItemDecoration(1, FormatUtils.dpToPx(16), true))
        vFines.layoutManager = LinearLayoutManager(context)
        vFines.adapter = fineAdapter
        // A pull to refresh always runs a full loadFines with the spinner, whether or not data was
        // loaded before.
        vFinesRefresh.setOnRefreshListener { (presenter as FinesPresenter).loadFines() }
        vFinesRefresh.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorAccent))
        (presenter as FinesPresenter).loadIfNeeded()
        initialized = true
    }

    override fun isLoaded(): Boolean = initialized
    override fun onViewReady(savedInstanceState: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showTitleWithActions(R.string.fines_toolbar, DrawerItemType.FINES)
    }

    // Sets visibility from the adapter's current items, without new data, so a recreated view
    // matches the cached list.
    override fun updateEmptyState() {
        if (!fineAdapter.items.isEmpty()) {
            // The message becomes invisible and keeps its layout space, while an empty list is
            // removed with isGone.
            vInfoMessage.isInvisible = true
            vFines.isVisible = true
        } else {
            vFines.isGone = true
            vInfoMessage.text = getString(R.string.fines_is_empty)
            vInfoMessage.isVisible = true
        }
    }

    // ------ View ------
    override fun showFines(fineList: List<VehicleFine>) {
        setFines(fineList)
    }

    override fun hideRefreshing() {
        vFinesRefresh.isRefreshing = false
    }

    override fun showRefreshing() {
        vFinesRefresh.isRefreshing = true
    }

    override fun onFinesReceived(fineList: List<VehicleFine>) {
        setFines(fineList)
    }

    private fun setFines(fineList: List<VehicleFine>) {
        // An empty list clears the adapter's items and swaps the list for the
        // message.
        if (!fineList.isEmpty()) {
            vInfoMessage.isInvisible = true
            vFines.isVisible = true

            val fineItems = fineList.map{ it -> FineItem(it) }

            // Clearing before addAll replaces the old rows rather than appending;
            // notifyDataSetChanged then redraws every row.
            fineAdapter.items.clear()
            fineAdapter.items.addAll(fineItems)
            fineAdapter.notifyDataSetChanged()
        } else {
            fineAdapter.items.clear()
            fineAdapter.notifyDataSetChanged()
            vFines.isGone = true
            vInfoMessage.text = getString(R.string.fines_is_empty)
            vInfoMessage.isVisible = true
        }
    }

    // Hides the list and shows ErrorHandler's user text for the throwable, then also passes the
    // error on to showError2.
    override fun showError(ex: Throwable) {
        vFines.isGone = true
        vInfoMessage.text = ErrorHandler.toUserMessage(ex, context!!)
        vInfoMessage.isVisible = true

        showError2(ex)
    }
    // ------- View end ------
}
