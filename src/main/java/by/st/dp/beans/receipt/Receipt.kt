/*
 * Declares the fields every receipt type shares. Subclasses such as GoodReceipt override each of
 * them and must also supply the Parcelable methods.
 */
package by.st.dp.beans.receipt

import android.os.Parcelable

abstract class Receipt : Parcelable {
    abstract val operationId: Int
    abstract val paymentStatus: String?
    abstract val transactionDateMs: Long
    abstract val totalAmount: Double
    abstract val authCode: String?
    abstract val rrn: String?
    abstract val meanOfPaymentPublicName: String?
}
