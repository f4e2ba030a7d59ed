/*
 * Turns a payment-result JSON object into a PaymentResultResponse by reading refuel receipt fields
 * from its top level into a RefuelReceipt, then pairing that receipt with the optional
 * showRatingDialog flag. The receipt keys are read the same way as in the refuel branch of
 * ReceiptDeserializer. Required fields use plain Gson accessors. A missing key makes the get
 * return null, so the accessor throws NullPointerException, and a JSON null makes it throw as
 * well; either ends the whole parse.
 */
package app.json

import app.base.fragment.asLongOrNull
import app.base.fragment.asStringOrNull
import app.util.parseFuelType
import by.st.dp.beans.payment.PaymentResultResponse
import by.st.dp.beans.receipt.RefuelReceipt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.lang.reflect.Type

class PaymentResultDeserializer : JsonDeserializer<Any> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): Any {
        val jsonObject = json.asJsonObject

        val operationId = jsonObject["operationId"].asInt
        val paymentStatus = jsonObject["paymentStatus"]?.asStringOrNull()
        val dateTime = jsonObject["dateTime"].asLong
        val totalAmount = jsonObject["totalAmount"].asDouble

        val authCode = jsonObject["authCode"]?.asStringOrNull()
        val rrn = jsonObject["rrn"]?.asStringOrNull()
        val meanOfPaymentPublicName = jsonObject["meanOfPaymentPublicName"]?.asStringOrNull()

        val gasStationName = jsonObject["gasStationName"].asString
        val gasStationAddress = jsonObject["gasStationAddress"]?.asStringOrNull()

        val dispencerNumber = jsonObject["dispencerNumber"].asInt
        val nozzleNumber = jsonObject["nozzleNumber"].asInt
        val fuelType = jsonObject["fuelType"].asString
        // A present fuelTypeCode wins; when the left side is null, as it is for a missing key,
        // parseFuelType derives the code from the fuelType text, which must then exist.
        val fuelTypeCode =
                jsonObject["fuelTypeCode"]?.asStringOrNull() ?: parseFuelType(
                        jsonObject["fuelType"].asString
                )

        val totalFuel = jsonObject["totalFuel"].asDouble

        val discount = jsonObject["discount"].asDouble

        val vehicle = jsonObject["vehicle"]?.asStringOrNull()

        val loyalCardNumber = jsonObject["loyalCardNumber"]?.asStringOrNull()
        val checkDateTime = jsonObject["checkDateTime"]?.asLongOrNull()
        val unp = jsonObject["unp"]?.asStringOrNull()
        val fuelOperator = jsonObject["fuelOperator"]?.asStringOrNull()
        val checkNo = jsonObject["checkNo"]?.asStringOrNull()

        // The arguments are positional, so loyalCardNumber goes last, after checkNo, rather than
        // where it was read.
        val result = RefuelReceipt(
                operationId,
                paymentStatus,
                dateTime,
                totalAmount,
                authCode,
                rrn,
                meanOfPaymentPublicName,
                gasStationName,
                gasStationAddress,
                dispencerNumber,
                nozzleNumber,
                fuelType,
                fuelTypeCode,
                totalFuel,
                discount,
                vehicle,
                checkDateTime,
                unp,
                fuelOperator,
                checkNo,
                loyalCardNumber
        )

        // There are three outcomes: a missing key gives null through ?., an explicit JSON null
        // gives null through the JsonNull check, and any other value goes to asBoolean, so true
        // gives true.
        val isShowRatingDialog = jsonObject["showRatingDialog"]?.let { element ->
            if (element is JsonNull) {
                null
            } else {
                element.asBoolean
            }
        }

        return PaymentResultResponse(result, isShowRatingDialog)
    }
}
