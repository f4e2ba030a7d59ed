/*
 * The list row contract: type is a layout resource id that the adapter also uses as the view type.
 */
package app.receipts.list2

import androidx.annotation.LayoutRes

interface ReceiptListItem {
    @get:LayoutRes
    val type: Int
}
