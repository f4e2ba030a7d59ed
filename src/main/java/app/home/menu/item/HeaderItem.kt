/*
 * Drawer header entry; its type is the drawer_header layout, into which the adapter binds no data.
 */
package app.home.menu.item

import by.st.drivepay.R

class HeaderItem : DrawerEntry {
    override fun getType(): Int {
        return R.layout.drawer_header
    }
}
