/*
 * Gas station selection carrying an overall switch and a flag per fuel id.
 */
package by.st.dp.beans.service.station

data class ApplyGasStationsFilter(
    override val enable: Boolean,
    val fuelTypes: List<FuelType>
) : ApplyFilter() {

    data class FuelType(
        val id: String,
        val enable: Boolean
    )

}
