/*
 * Drawer row for a section with an optional subtitle. Its type is always the drawer_item layout,
 * which makes the adapter build an item holder for it.
 */
package app.home.menu.item

import androidx.annotation.LayoutRes
import by.st.drivepay.R

class DrawerItem(val drawerItem: DrawerItemType, val subtitle: String? = null) : DrawerEntry {
    @get:LayoutRes
    val layoutRes: Int = R.layout.drawer_item
    override fun getType(): Int {
        return layoutRes
    }
}
