/*
 * Holds the Receipt type as a Gson TypeToken for adapter registration.
 */
package app.api

import by.st.dp.beans.receipt.Receipt
import com.google.gson.reflect.TypeToken

class ReceiptType : TypeToken<Receipt>()
