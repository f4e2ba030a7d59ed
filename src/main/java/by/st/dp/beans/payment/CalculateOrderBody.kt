/*
 * Request body for an order calculation; Gson writes type under the JSON key valueType.
 */
package by.st.dp.beans.payment

import by.st.dp.beans.enums.FuelUnitType

import com.google.gson.annotations.SerializedName

data class CalculateOrderBody (
    @SerializedName(value = "valueType")
    val type: FuelUnitType,
    val value: Double,
    val bonusPoints: Int
)
