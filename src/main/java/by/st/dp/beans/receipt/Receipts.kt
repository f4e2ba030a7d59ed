/*
 * Wraps the receipt list that Gson fills from the JSON key "operations".
 */
package by.st.dp.beans.receipt

import com.google.gson.annotations.SerializedName

data class Receipts(@SerializedName("operations") val receiptList: List<Receipt>)
