/*
 * Gas station filter definition: an overall switch plus fuel types, each with id, code, name and
 * flag.
 */
package by.st.dp.beans.service.station

import com.google.gson.annotations.SerializedName

data class GasStationsFilter(
    @SerializedName("enable") override val isEnable: Boolean,
    val fuelTypes: List<FuelType>
) : Filter() {

    data class FuelType(
        val id: String,
        val code: String,
        val name: String,
        val enable: Boolean
    )

}
