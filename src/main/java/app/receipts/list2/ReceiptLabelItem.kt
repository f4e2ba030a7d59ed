/*
 * A label row with start and end texts, rendered with item_receipt_label.
 */
package app.receipts.list2

import by.st.drivepay.R

class ReceiptLabelItem(val startText: String, val endText: String) : ReceiptListItem {
    override val type = R.layout.item_receipt_label
}
