/*
 * Reacts to a tap on a navigation drawer row. Choosing a new section records it in the activity,
 * then either returns to the root screen, pushes that section's fragment, or asks the presenter to
 * load payment methods for scanning. After that the drawer closes after a delay read from
 * preferences. Tapping the section already shown only closes the drawer.
 */
package app.home.menu

import android.os.Handler
import androidx.core.view.GravityCompat
import androidx.preference.PreferenceManager
import app.fines.list.FinesFragment
import app.home.menu.item.DrawerItemType
import app.notifications.view.NotificationsFragment
import app.profile.summary.ProfileFragment
import app.about.AboutFragment
import app.receipts.list.ReceiptsFragment
import by.st.dp.DpApplication
import by.st.dp.activities.home.HomeActivity

class DrawerItemSelectHandler(val activity: HomeActivity) : (DrawerItemType) -> Unit {
    override fun invoke(drawerItem: DrawerItemType) {
        // Compared with the section the activity currently shows, so reselecting it pushes no
        // second copy of the screen.
        if (drawerItem != activity.currentSection) {
            // SCAN is never recorded as the current section, so a later SCAN tap still passes the
            // check above.
            if (drawerItem != DrawerItemType.SCAN) activity.setDrawerSection(drawerItem)

            // PREFERENCES, which has no branch here, only updates the section and closes the
            // drawer.
            when (drawerItem) {
                DrawerItemType.STATIONS -> {
                    activity.navigator.backToRoot()
                }

                DrawerItemType.RECEIPTS -> {
                    activity.navigator.addScreen(ReceiptsFragment(), ReceiptsFragment.TAG)
                }

                DrawerItemType.FINES -> {
                    activity.navigator.addScreen(FinesFragment(), FinesFragment.TAG)
                }

                DrawerItemType.PROFILE -> {
                    activity.navigator.addScreen(ProfileFragment(), ProfileFragment.TAG)
                }

                // Requires the activity's presenter to implement PaymentMethodsPresenterContract,
                // or the cast throws.
                DrawerItemType.SCAN -> {
                    (activity.presenter as PaymentMethodsPresenterContract).loadPaymentMethods()
                }

                DrawerItemType.NOTIFICATIONS -> {
                    activity.navigator.addScreen(NotificationsFragment(), NotificationsFragment.TAG)
                }

                DrawerItemType.ABOUT -> activity.navigator.addScreen(AboutFragment(), AboutFragment.TAG)

                else -> {
                }
            }

            // The delay is in milliseconds from PREF_DRAWER_CLOSE_DELAY and defaults to 60 when
            // unset; navigation above has already been started.
            Handler().postDelayed(CloseDrawerTask(this),
                    PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
                            .getLong("PREF_DRAWER_CLOSE_DELAY", 60L)
            )
        } else {
            activity.mDrawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
