/*
 * Runnable that closes the handler's activity drawer from its start edge; it is posted with a
 * delay after a drawer row is chosen.
 */
package app.home.menu

import androidx.core.view.GravityCompat

class CloseDrawerTask(private val selectHandler: DrawerItemSelectHandler) : Runnable {
    override fun run() {
        selectHandler.activity.mDrawerLayout.closeDrawer(GravityCompat.START)
    }
}
