/*
 * Describes a dispenser nozzle at a station, with its fuel type and price per litre, read from
 * JSON by Gson and carried between components as a Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package by.st.dp.beans.payment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Dispenser (
    @SerializedName("dispencerNumber")
    val number: Int,
    val stationId: Int,
    val stationName: String?,
    val stationAddress: String?,
    val nozzleNumber: Int,
    val fuelType: String,
    @SerializedName("fuelPrice")
    val fuelPricePerLitre: Double
) : Parcelable {
    /**
     * Reads back in writeToParcel's order; stationName and stationAddress may be null, but
     * fuelType is forced non-null and throws otherwise.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeInt(stationId)
        parcel.writeString(stationName)
        parcel.writeString(stationAddress)
        parcel.writeInt(nozzleNumber)
        parcel.writeString(fuelType)
        parcel.writeDouble(fuelPricePerLitre)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dispenser> {
        override fun createFromParcel(parcel: Parcel): Dispenser {
            return Dispenser(parcel)
        }

        override fun newArray(size: Int): Array<Dispenser?> {
            return arrayOfNulls(size)
        }
    }
}
