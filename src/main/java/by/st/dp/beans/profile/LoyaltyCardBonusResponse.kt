/*
 * Pairs a bonus point count with a card string and makes the pair Parcelable. The int is written
 * first and the string second, and createFromParcel reads them in that order.
 */
package by.st.dp.beans.profile

import android.os.Parcel
import android.os.Parcelable

data class LoyaltyCardBonusResponse(
    val bonusPoints: Int,
    val loyalCard: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bonusPoints)
        parcel.writeString(loyalCard)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCardBonusResponse> {
        override fun createFromParcel(parcel: Parcel): LoyaltyCardBonusResponse {
            // A null card string in the parcel fails the !! check and throws.
            return LoyaltyCardBonusResponse(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoyaltyCardBonusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
