package app.fines.list.adapter

/**
 * A row's type is a layout resource id, used as both view type and inflated layout.
 */
interface RowItem {
    val type: Int
}
