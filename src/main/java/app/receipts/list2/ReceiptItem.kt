/*
 * A list row that wraps one receipt and renders with the item_receipt layout.
 */
package app.receipts.list2

import by.st.dp.beans.receipt.Receipt
import by.st.drivepay.R

class ReceiptItem(val receipt: Receipt) : ReceiptListItem {
    override val type = R.layout.item_receipt
}
