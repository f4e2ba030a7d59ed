/*
 * Works as a Gson JsonDeserializer that builds one receipt bean from one JSON object and returns
 * it as Any. Each branch first reads the fields shared by every receipt kind (operationId,
 * paymentStatus, dateTime, totalAmount, authCode, rrn, meanOfPaymentPublicName). It then reads its
 * own fields and passes everything positionally to the bean's constructor. In the goods branch,
 * nested items and the order status are parsed by fresh Gson instances through this package's
 * TypeToken classes.
 */
package app.json

import by.st.dp.beans.enums.OrderStatus
import by.st.dp.beans.receipt.FineReceipt
import by.st.dp.beans.receipt.Good
import by.st.dp.beans.receipt.GoodReceipt
import by.st.dp.beans.receipt.RefuelReceipt
import app.base.fragment.asIntOrNull
import app.base.fragment.asLongOrNull
import app.base.fragment.asStringOrNull
import app.util.parseFuelType
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Picks the receipt kind from "type". "sum", "fuelAmount" or an absent type give a RefuelReceipt,
 * "goods" gives a GoodReceipt and "fine" a FineReceipt. Any other value throws
 * IllegalStateException. Required fields
 * read with plain accessors also throw when they are missing or JSON null.
 */
class ReceiptDeserializer : JsonDeserializer<Any> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): Any {
        // asJsonObject throws IllegalStateException for an array, a primitive or a JSON null, so
        // only objects reach the type switch.
        val jsonReceipt = json.asJsonObject

        // The ?. turns a missing "type" key straight into null without calling asStringOrNull.
        val type = jsonReceipt["type"]?.asStringOrNull()
        // Matching is exact and case-sensitive, so "Goods" falls to else. The fine branch requires
        // fineDateMs, fineNumber, vehicleRegSerial, vehicleRegNumber and discount, and it takes
        // its card number from the optional "discountCardNumber" key.
        when (type) {
            "sum",
            "fuelAmount",
            null -> {
                // Of the shared fields, operationId, dateTime and totalAmount are required and the
                // other four are optional.
                val operationId = jsonReceipt["operationId"].asInt
                val paymentStatus = jsonReceipt["paymentStatus"]?.asStringOrNull()
                val dateTime = jsonReceipt["dateTime"].asLong
                val totalAmount = jsonReceipt["totalAmount"].asDouble

                val authCode = jsonReceipt["authCode"]?.asStringOrNull()
                val rrn = jsonReceipt["rrn"]?.asStringOrNull()
                val meanOfPaymentPublicName = jsonReceipt["meanOfPaymentPublicName"]?.asStringOrNull()

                // Here gasStationName is required while gasStationAddress may be absent; the goods
                // branch requires both.
                val gasStationName = jsonReceipt["gasStationName"].asString
                val gasStationAddress = jsonReceipt["gasStationAddress"]?.asStringOrNull()

                val dispencerNumber = jsonReceipt["dispencerNumber"].asInt
                val nozzleNumber = jsonReceipt["nozzleNumber"].asInt
                val fuelType = jsonReceipt["fuelType"].asString
                // A fuelTypeCode from the JSON takes priority. When the left side is null, as it
                // is for a missing key, parseFuelType derives the code from the fuelType text read
                // just above.
                val fuelTypeCode =
                        jsonReceipt["fuelTypeCode"]?.asStringOrNull() ?: parseFuelType(
                                jsonReceipt["fuelType"].asString
                        )

                // totalFuel and discount are required doubles; asDouble also accepts a numeric
                // JSON string such as "12.5".
                val totalFuel = jsonReceipt["totalFuel"].asDouble

                val discount = jsonReceipt["discount"].asDouble

                val vehicle = jsonReceipt["vehicle"]?.asStringOrNull()
                val loyalCardNumber = jsonReceipt["loyalCardNumber"]?.asStringOrNull()
                val checkDateTime = jsonReceipt["checkDateTime"]?.asLongOrNull()
                val unp = jsonReceipt["unp"]?.asStringOrNull()
                val fuelOperator = jsonReceipt["fuelOperator"]?.asStringOrNull()
                val checkNo = jsonReceipt["checkNo"]?.asStringOrNull()

                // The arguments are positional and must follow the RefuelReceipt constructor
                // order, so loyalCardNumber goes last, after checkNo, not where it was read.
                return RefuelReceipt(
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
            }
            "goods" -> {
                // Beyond the shared fields, this branch requires gasStationAddress,
                // loyalCardNumber, paymentCardNumber, discount and orderToTime, so a goods receipt
                // that lacks any of them throws.
                val operationId = jsonReceipt["operationId"].asInt
                val paymentStatus = jsonReceipt["paymentStatus"]?.asStringOrNull()
                val dateTime = jsonReceipt["dateTime"].asLong
                val totalAmount = jsonReceipt["totalAmount"].asDouble

                val authCode = jsonReceipt["authCode"]?.asStringOrNull()
                val rrn = jsonReceipt["rrn"]?.asStringOrNull()
                val meanOfPaymentPublicName = jsonReceipt["meanOfPaymentPublicName"]?.asStringOrNull()

                val gasStationName = jsonReceipt["gasStationName"].asString
                val gasStationAddress = jsonReceipt["gasStationAddress"].asString

                val loyalCardNumber = jsonReceipt["loyalCardNumber"].asString
                val discount = jsonReceipt["discount"].asDouble
                val paymentCardNumber = jsonReceipt["paymentCardNumber"].asString

                // This reads the same "dateTime" key as dateTime, so both constructor arguments
                // always carry one value; with "dateTime": 42, both are 42.
                val basketOperationDateTime = jsonReceipt["dateTime"].asLong

                // A new default Gson parses items, not the outer context, so adapters on the Gson
                // that runs this deserializer do not apply to Good.
                val items = Gson().fromJson<List<Good>>(
                        jsonReceipt["items"],
                        GoodListTypeToken().type
                )

                val basketError = jsonReceipt["basketError"]?.asStringOrNull()

                val checkDateTime = jsonReceipt["checkDateTime"]?.asLongOrNull()
                val unp = jsonReceipt["unp"]?.asStringOrNull()
                val fuelOperator = jsonReceipt["fuelOperator"]?.asStringOrNull()
                val checkNo = jsonReceipt["checkNo"]?.asStringOrNull()

                val toTime = jsonReceipt["toTime"]?.asLongOrNull()
                // asBoolean also accepts a JSON string, which is parsed so that only "true" in any
                // letter case gives true; for example, "yes" gives false.
                val orderToTime = jsonReceipt["orderToTime"].asBoolean
                // The status comes from the "barmanState" key, not "status". A new default Gson
                // maps it through OrderStatusTypeToken, so enum constants are matched by Gson's
                // default enum rules.
                val status = Gson().fromJson<OrderStatus>(
                        jsonReceipt["barmanState"],
                        OrderStatusTypeToken().type
                )

                val confirmBarmanState = jsonReceipt["confirmBarmanState"]?.asLongOrNull()

                val orderStatusMessage = jsonReceipt["orderStatusMessage"]?.asStringOrNull()
                val numberQueue = jsonReceipt["numberQueue"]?.asIntOrNull()
                val bonusPoint = jsonReceipt["bonusPoint"]?.asIntOrNull()

                // The 26 arguments are positional, so a new field must go at the index where the
                // GoodReceipt constructor declares it.
                return GoodReceipt(
                        operationId,
                        paymentStatus,
                        dateTime,
                        totalAmount,
                        authCode,
                        rrn,
                        meanOfPaymentPublicName,
                        gasStationName,
                        gasStationAddress,
                        loyalCardNumber,
                        discount,
                        paymentCardNumber,
                        basketOperationDateTime,
                        items,
                        basketError,
                        checkDateTime,
                        unp,
                        fuelOperator,
                        checkNo,
                        toTime,
                        orderToTime,
                        status,
                        confirmBarmanState,
                        orderStatusMessage,
                        numberQueue,
                        bonusPoint
                )
            }
            // A paid fine: the shared fields as above, the fine's own under its bean's names.
            "fine" -> return FineReceipt(
                    jsonReceipt["operationId"].asInt,
                    jsonReceipt["paymentStatus"]?.asStringOrNull(),
                    jsonReceipt["dateTime"].asLong,
                    jsonReceipt["totalAmount"].asDouble,
                    jsonReceipt["authCode"]?.asStringOrNull(),
                    jsonReceipt["rrn"]?.asStringOrNull(),
                    jsonReceipt["meanOfPaymentPublicName"]?.asStringOrNull(),
                    jsonReceipt["fineDateMs"].asLong,
                    jsonReceipt["fineNumber"].asString,
                    jsonReceipt["vehicleRegSerial"].asString,
                    jsonReceipt["vehicleRegNumber"].asString,
                    jsonReceipt["discount"].asDouble,
                    jsonReceipt["checkDateTime"]?.asLongOrNull(),
                    jsonReceipt["unp"]?.asStringOrNull(),
                    jsonReceipt["fuelOperator"]?.asStringOrNull(),
                    jsonReceipt["checkNo"]?.asStringOrNull(),
                    jsonReceipt["discountCardNumber"]?.asStringOrNull()
            )
            else -> throw IllegalStateException()
        }
    }
}
