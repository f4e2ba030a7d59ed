/*
 * Cheque list item with an amount, operation id, timestamp and a type string such as FUEL or
 * RETAIL.
 */
package by.st.dp.beans.cheque

interface ICheque: Item {
    val amount: Double
    val type: String
    val operationId: String
    val dateTime: Long

    companion object {
        const val TYPE_FUEL = "FUEL"
        const val TYPE_RETAIL = "RETAIL"
    }
}
