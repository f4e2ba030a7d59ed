/*
 * Marks a list row by an integer type; the rows shown here use a layout resource id.
 */
package app.card.list

interface ListItem {
    val type: Int
}
