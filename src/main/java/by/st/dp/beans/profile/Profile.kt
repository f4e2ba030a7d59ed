/*
 * Holds a name, a phone number and an optional card number. Gson reads the card number from the
 * discountCardNumber key, and the three values go to a Parcel as strings.
 */
package by.st.dp.beans.profile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Profile(
    val fullName: String,
    val phoneNumber: String,
    @SerializedName("discountCardNumber") val loyaltyCardNumber: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(phoneNumber)
        parcel.writeString(loyaltyCardNumber)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            // Only the third string may be null; a null in either of the first two throws.
            return Profile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }
}
