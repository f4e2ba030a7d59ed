/*
 * Shows notifications in a RecyclerView inside a swipe-to-refresh layout, with a text message
 * shown in place of the list when it is empty or a load failed. The presenter comes from
 * createPresenter and is asked for data at the end of onFragmentCreate; its callbacks then drive
 * showLoading, hideLoading and the show methods. First and refreshed lists both end in
 * showNotificationList.
 */
package app.notifications.view

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.home.menu.item.DrawerItemType
import app.notifications.view.adapter.NotificationsAdapter
import app.util.ErrorHandler
import g.a.a.utils.decor.SpacingItemDecoration
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.notifications.Notification
import by.st.drivepay.R
import kotlinx.android.synthetic.main.fragment_notifications.*

class NotificationsFragment : BaseMvpFragment<NotificationsPresenter, NotificationsView>(), NotificationsView {

    lateinit var notificationsAdapter: NotificationsAdapter

    // Replaces the list with text built by ErrorHandler and then also calls showError2, so a
    // first-load failure gets both treatments; throws if the fragment has no context.
    override fun showError(ex: Throwable) {

        vNotifications.visibility = View.GONE
        vInfoMessage.text = ErrorHandler.toUserMessage(ex, context!!)
        vInfoMessage.visibility = View.VISIBLE
        showError2(ex)

    }

    companion object {
        val TAG: String  = NotificationsFragment::class.java.canonicalName!!
    }

    override fun showNotifications(notificationList: List<Notification>) = showNotificationList(notificationList)

    // Each read pops the current screen off the activity navigator and reports false.
    override val isReady: Boolean get() {
        baseMvpActivity.navigator.popScreen()
        return false
    }

    override fun onFragmentCreate(bundle: Bundle?) {


        // The setup throws if the fragment has no context; the first load is only requested after
        // the list and the refresh listener are in place.
        context!!.let {
            // Create the adapter
            notificationsAdapter = NotificationsAdapter(it) {  }

            // Set up the list
            vNotifications.layoutManager = LinearLayoutManager(it)
            vNotifications.addItemDecoration(SpacingItemDecoration(1, FormatUtils.dpToPx(16), true))
            vNotifications.adapter = notificationsAdapter
            // Pull-to-refresh goes through refresh, whose failure path calls only showError2 and
            // leaves the current list on screen.
            vNotificationRefresh.setOnRefreshListener { (presenter as NotificationsPresenter).refresh() }
            vNotificationRefresh.setColorSchemeColors(ContextCompat.getColor(it, R.color.colorAccent))
            (presenter as NotificationsPresenter).getNotifications()
        }

    }

    override fun onViewReady(bundle: Bundle?) {
        (baseMvpActivity as? HomeActivity)?.showTitleWithActions(R.string.notification_list_toolbar, DrawerItemType.NOTIFICATIONS)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notifications
    }

    override fun createPresenter(): NotificationsPresenter {
        return NotificationsPresenterImpl()
    }

    override fun showLoading() {
        vNotificationRefresh.isRefreshing = true
    }

    fun showNotificationList(list: List<Notification>) {
        if (!list.isEmpty()) {
            // INVISIBLE keeps the message's space in the layout, unlike the GONE used for the list
            // in the other branches.
            vInfoMessage.visibility = View.INVISIBLE
            vNotifications.visibility = View.VISIBLE
            notificationsAdapter.setItems(list, notify = false)
        } else {
            vNotifications.visibility = View.GONE
            vInfoMessage.text = getString(R.string.notification_list_is_empty)
            vInfoMessage.visibility = View.VISIBLE
        }
    }


    override fun hideLoading() {
        vNotificationRefresh.isRefreshing = false
    }

    override fun showRefreshedNotifications(notificationList: List<Notification>) = showNotificationList(notificationList)

}
