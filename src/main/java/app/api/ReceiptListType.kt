/*
 * Holds the generic List<Receipt> type so a Gson adapter can be registered for it.
 */
package app.api

import by.st.dp.beans.receipt.Receipt
import com.google.gson.reflect.TypeToken

class ReceiptListType : TypeToken<List<Receipt>>()
