/*
 * Converts one service JSON object into a Parking or a Station, chosen by the required
 * "serviceType" string. Any other value, including a different letter case, throws
 * IllegalStateException. Both branches build an Android Location for the coordinates and pass it
 * positionally to the bean's constructor.
 */
package app.json

import android.location.Location
import app.base.fragment.asDoubleOrNull
import app.base.fragment.asIntOrNull
import app.base.fragment.asStringOrNull
import by.st.dp.beans.service.Service
import by.st.dp.beans.service.parking.Parking
import by.st.dp.beans.service.station.Station
import by.st.dp.beans.service.station.StationState
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.lang.reflect.Type

class ServiceDeserializer : JsonDeserializer<Service> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Service {
        val jsonObject = json.asJsonObject
        // A missing serviceType key makes the get return null, so asString throws
        // NullPointerException before any branch is chosen.
        return when (val serviceType = jsonObject["serviceType"].asString) {
            "PARKING" -> {
                Parking(
                        jsonObject["fullDayTariff"].asDoubleOrNull(),
                        jsonObject["hourTariff"].asDoubleOrNull(),
                        jsonObject["openingHours"].asStringOrNull(),
                        jsonObject["number"].asIntOrNull(),
                        Location("").apply {
                            // A JSON null coordinate becomes 0.0, so {"latitude":null} gives
                            // latitude 0.0. An absent key is not a JsonNull, so it reaches
                            // asDouble on null and throws.
                            latitude =
                                    if (jsonObject["latitude"] is JsonNull) 0.0 else jsonObject["latitude"].asDouble
                            longitude =
                                    if (jsonObject["longitude"] is JsonNull) 0.0 else jsonObject["longitude"].asDouble
                        },
                        jsonObject["parkingPlacesNumber"].asIntOrNull(),
                        jsonObject["address"].asStringOrNull()
                )
            }
            "GAS_STATION" -> {
                Station(
                        jsonObject["id"].asInt,
                        jsonObject["name"].asString,
                        jsonObject["fullAddress"].asString,
                        Location("").apply {
                            // Station coordinates come from "cWidth" and "cLongitude", not
                            // "latitude" and "longitude", and a JSON null here has no fallback.
                            latitude = jsonObject["cWidth"].asDouble
                            longitude = jsonObject["cLongitude"].asDouble
                        },
                        jsonObject["typeStation"].asString,
                        jsonObject["numberPumps"].asInt,
                        if (jsonObject["disabled"]?.asBoolean == true) {
                            StationState.DISABLED
                        } else {
                            StationState.ENABLED
                        },
                        null,
                        hasGoods = jsonObject["hasGoods"].asBoolean
                )
            }
            else -> throw IllegalStateException()
        }
    }
}
