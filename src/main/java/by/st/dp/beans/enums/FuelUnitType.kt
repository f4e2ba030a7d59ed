/*
 * Gson maps JSON "sum" to FUEL_AMOUNT and "fuelAmount" to FUEL_VOLUME in both directions.
 */
package by.st.dp.beans.enums

import com.google.gson.annotations.SerializedName

enum class FuelUnitType {
    @SerializedName("sum")
    FUEL_AMOUNT,
    @SerializedName("fuelAmount")
    FUEL_VOLUME
}
