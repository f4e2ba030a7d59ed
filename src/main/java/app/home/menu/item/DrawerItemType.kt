/*
 * Drawer sections, each pairing a title string resource with an icon drawable that DrawerAdapter
 * tints when binding the row. Declaration order does not set display order; the adapter defines
 * its own.
 */
package app.home.menu.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import by.st.drivepay.R

enum class DrawerItemType(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    STATIONS(R.string.home_navbar_row_stations, R.drawable.ic_stations),
    SCAN(R.string.home_navbar_scan_qr, R.drawable.ic_scan),
    FINES(R.string.home_navbar_row_fines, R.drawable.ic_fines),
    RECEIPTS(R.string.home_navbar_row_receipts, R.drawable.ic_receipts),
    NOTIFICATIONS(R.string.home_navbar_row_notifications, R.drawable.ic_notifications),
    PROFILE(R.string.home_navbar_row_profile, R.drawable.ic_profile),
    /**
     * PREFERENCES is absent from the adapter's list and has no branch in DrawerItemSelectHandler.
     */
    PREFERENCES(R.string.home_navbar_row_preferences, R.drawable.ic_preferences),
    ABOUT(R.string.home_navbar_row_about, R.drawable.ic_about)
}
