/*
 * Gson-mapped body for the dispenser QR request; aliasToken and vehicleId may be null, while the
 * three station and dispenser numbers are required.
 */
package app.fuel.payment2

import com.google.gson.annotations.SerializedName

data class DispenserBody(
        @SerializedName("aliasToken") val meanOfPaymentAliasToken: String?,
        @SerializedName("nodeGasStationNumber") val nodeGasStationNumber: Int,
        @SerializedName("azsCode") val azsCode: Int,
        @SerializedName("dispenserNumber") val dispenserNumber: Int,
        @SerializedName("vehicleId") val vehicleId: String?
)
