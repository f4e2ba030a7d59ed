/*
 * Maps a JSON array to a MutableList<Receipt> by passing each element to the Gson context as
 * Receipt. A null context or an element that throws produces no entry, so the list can be shorter
 * than the array or empty.
 */
package app.json

import by.st.dp.beans.receipt.Receipt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ReceiptListDeserializer : JsonDeserializer<Any> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Any {
        // asJsonArray throws IllegalStateException for any non-array input.
        val jsonArray = json.asJsonArray

        val mutableList = mutableListOf<Receipt>()
        for (receiptJsonElement in jsonArray) {
            // Receipts that fail to parse are skipped
            val receipt = context?.let {
                try {
                    it.deserialize<Receipt>(receiptJsonElement, Receipt::class.java)
                } catch (e: Throwable) {
                    null
                }
            }

            if (receipt != null) mutableList.add(receipt)
        }

        return mutableList
    }
}
