/*
 * Holds one refuel payment receipt, with the payment fields it overrides from Receipt plus
 * station, dispenser, nozzle, fuel and check data, and makes it Parcelable so it can pass between
 * Android components. writeToParcel and createFromParcel must handle the same fields in the same
 * order, because a Parcel stores no field names. Any new field must go at the same position in
 * both.
 */
package by.st.dp.beans.receipt

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills loyaltyCardNumber from the JSON key discountCardNumber.
 */
data class RefuelReceipt(
    override val operationId: Int,
    override val paymentStatus: String?,
    override val transactionDateMs: Long,
    override val totalAmount: Double,
    override val authCode: String?,
    override val rrn: String?,
    override val meanOfPaymentPublicName: String?,
    val stationName: String,
    val stationAddress: String?,
    val dispenserNumber: Int,
    val nozzleNumber: Int,
    val fuelType: String,
    val fuelTypeCode: String,
    val fuelAmount: Double,
    val discount: Double,
    val vehicleName: String?,
    val checkDateTime: Long?,
    val unp: String?,
    val fuelOperator: String?,
    val checkNo: String?,
    @SerializedName("discountCardNumber") val loyaltyCardNumber: String?
) : Receipt(), Parcelable {

    /**
     * Android looks up this CREATOR object to rebuild receipts from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RefuelReceipt> {
        override fun createFromParcel(parcel: Parcel): RefuelReceipt {
            // The !! reads for station name, fuel type and fuel type code throw if a null string
            // was written there. The check time is read as a flag int first, and its long follows
            // only when that flag is nonzero.
            return RefuelReceipt(
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readLong() else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RefuelReceipt?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null checkDateTime writes only the int 0, so unp is read straight after that flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operationId)
        parcel.writeString(paymentStatus)
        parcel.writeLong(transactionDateMs)
        parcel.writeDouble(totalAmount)
        parcel.writeString(authCode)
        parcel.writeString(rrn)
        parcel.writeString(meanOfPaymentPublicName)
        parcel.writeString(stationName)
        parcel.writeString(stationAddress)
        parcel.writeInt(dispenserNumber)
        parcel.writeInt(nozzleNumber)
        parcel.writeString(fuelType)
        parcel.writeString(fuelTypeCode)
        parcel.writeDouble(fuelAmount)
        parcel.writeDouble(discount)
        parcel.writeString(vehicleName)
        // Presence flag precedes the optional check timestamp
        if (checkDateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(checkDateTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(unp)
        parcel.writeString(fuelOperator)
        parcel.writeString(checkNo)
        parcel.writeString(loyaltyCardNumber)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
