/*
 * Adapter row; type is both the view type and the layout to inflate.
 */
package app.payment.select.items

interface ListItem {

    val type: Int

}
