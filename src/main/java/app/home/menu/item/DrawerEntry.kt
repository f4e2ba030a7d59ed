/*
 * Entry in the drawer list; getType returns the layout resource the adapter inflates and also uses
 * as the view type.
 */
package app.home.menu.item

interface DrawerEntry {
    fun getType(): Int
}
