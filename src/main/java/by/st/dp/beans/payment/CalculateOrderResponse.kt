/*
 * Holds a calculated order as Gson maps it from JSON, with several fields renamed from their wire
 * keys, and flattens it into an Android Parcel so it can pass between components. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package by.st.dp.beans.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CalculateOrderResponse(
    val stationName: String,
    val stationAddress: String?,
    @SerializedName("dispencerNumber")
    val dispenserNumber: Int,
    val nozzleNumber: Int,
    val fuelType: String,
    @SerializedName("totalFuel")
    val fuelVolume: Double,
    val discount: Double,
    @SerializedName("totalAmount")
    val total: Double,
    @SerializedName("loyalCardNumber")
    val loyaltyCardNumber: String?,
    @SerializedName("loyalCardError")
    val loyaltyCardInfoMessage: String?
) : Parcelable {
    /**
     * Reads must follow writeToParcel field for field, since a Parcel has no keys; the !! on
     * stationName and fuelType throws if null was written there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationName)
        parcel.writeString(stationAddress)
        parcel.writeInt(dispenserNumber)
        parcel.writeInt(nozzleNumber)
        parcel.writeString(fuelType)
        parcel.writeDouble(fuelVolume)
        parcel.writeDouble(discount)
        parcel.writeDouble(total)
        parcel.writeString(loyaltyCardNumber)
        parcel.writeString(loyaltyCardInfoMessage)
    }

    /**
     * Zero means no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalculateOrderResponse> {
        override fun createFromParcel(parcel: Parcel): CalculateOrderResponse {
            return CalculateOrderResponse(parcel)
        }

        override fun newArray(size: Int): Array<CalculateOrderResponse?> {
            return arrayOfNulls(size)
        }
    }
}
