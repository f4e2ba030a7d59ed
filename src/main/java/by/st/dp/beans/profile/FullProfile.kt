/*
 * Holds a user's profile along with their means of payment and vehicles. Gson fills it from JSON,
 * and it travels between Android components as a Parcel. The three strings are written in
 * declaration order, then each nested object writes itself into the same parcel, so each nested
 * creator must read back exactly what it wrote.
 */
package by.st.dp.beans.profile

import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicles
import com.google.gson.annotations.SerializedName

data class FullProfile(
    val fullName: String,
    val phoneNumber: String,
    @SerializedName("discountCardNumber") val loyaltyCardNumber: String?,
    val meansOfPayment: MeansOfPayment,
    val vehicles: Vehicles,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(phoneNumber)
        parcel.writeString(loyaltyCardNumber)
        meansOfPayment.writeToParcel(parcel, 0)
        vehicles.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FullProfile> {
        override fun createFromParcel(parcel: Parcel): FullProfile {
            // Reads mirror the writeToParcel order, and the first two strings use !!, so a null
            // there throws.
            return FullProfile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                MeansOfPayment.CREATOR.createFromParcel(parcel),
                Vehicles.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FullProfile?> {
            return arrayOfNulls(size)
        }
    }
}
