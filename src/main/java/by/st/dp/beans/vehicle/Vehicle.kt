/*
 * Holds one vehicle record mapped by Gson, with some JSON keys renamed to different property
 * names, and lets it pass between Android components as a Parcelable. writeToParcel and the nested
 * Creator handle the fields by position, and the companion exposes that Creator as CREATOR.
 */
package by.st.dp.beans.vehicle

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Vehicle(
    @field:SerializedName("vehicleId") val id: String,
    val name: String?,
    val plateNumber: String?,
    val ownerName: String?,
    val ownerSurname: String?,
    val ownerPatronymic: String?,
    val regNumber: String?,
    @field:SerializedName("regSeries") val regSerial: String?,
    val vin: String?,
    val tankSize: Double,
    @field:SerializedName("default") val isMain: Boolean,
    val defaultPaymentAliasToken: String?
) : Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so adding or reordering a field means changing both sides the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(plateNumber)
        parcel.writeString(ownerName)
        parcel.writeString(ownerSurname)
        parcel.writeString(ownerPatronymic)
        parcel.writeString(regNumber)
        parcel.writeString(regSerial)
        parcel.writeString(vin)
        parcel.writeDouble(tankSize)
        // The flag is stored as an int, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        parcel.writeInt(if (isMain) 1 else 0)
        parcel.writeString(defaultPaymentAliasToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            // The first string read is the id, and the non-null assertion throws if it comes back
            // null.
            return Vehicle(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = Creator()
    }

}
