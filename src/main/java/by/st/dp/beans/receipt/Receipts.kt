package by.st.dp.beans.receipt

import j.f.c.a0.b

/**
 * Elements are typed as abstract Receipt, so each one is a concrete subclass such as GoodReceipt.
 */
data class Receipts(@b("operations") val receiptList: List<Receipt>)
