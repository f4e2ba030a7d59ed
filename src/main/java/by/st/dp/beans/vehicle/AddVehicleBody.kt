/*
 * Request body built from a Vehicle by copying its fields one to one. Gson names regSerial as
 * regSeries and isMain as default. Here tankSize stays nullable.
 */
package by.st.dp.beans.vehicle

import com.google.gson.annotations.SerializedName

data class AddVehicleBody(
    val name: String?,
    val plateNumber: String?,
    val ownerName: String?,
    val ownerSurname: String?,
    val ownerPatronymic: String?,
    val regNumber: String?,
    @SerializedName("regSeries")
    val regSerial: String?,
    val vin: String?,
    val tankSize: Double?,
    @SerializedName("default")
    val isMain: Boolean,
    val defaultPaymentAliasToken: String?
) {
    /**
     * The arguments are positional and must follow the primary constructor's order.
     */
    constructor(vehicle: Vehicle) : this(
        vehicle.name,
        vehicle.plateNumber,
        vehicle.ownerName,
        vehicle.ownerSurname,
        vehicle.ownerPatronymic,
        vehicle.regNumber,
        vehicle.regSerial,
        vehicle.vin,
        vehicle.tankSize,
        vehicle.isMain,
        vehicle.defaultPaymentAliasToken
    )
}
