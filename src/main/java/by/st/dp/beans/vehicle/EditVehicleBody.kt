/*
 * Same shape as AddVehicleBody, built by copying a Vehicle, except that tankSize is non-null. Gson
 * serialises regSerial as regSeries and isMain as default.
 */
package by.st.dp.beans.vehicle

import com.google.gson.annotations.SerializedName

data class EditVehicleBody(
    val name: String?,
    val plateNumber: String?,
    val ownerName: String?,
    val ownerSurname: String?,
    val ownerPatronymic: String?,
    val regNumber: String?,
    @SerializedName("regSeries")
    val regSerial: String?,
    val vin: String?,
    val tankSize: Double,
    @SerializedName("default")
    val isMain: Boolean,
    val defaultPaymentAliasToken: String?
) {
    /**
     * The arguments are positional, so their order must match the primary constructor.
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
