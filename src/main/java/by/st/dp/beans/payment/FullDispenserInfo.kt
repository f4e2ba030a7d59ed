/*
 * Bundles a dispenser, a FullProfile and a bonus point count into one Parcelable. The parts are
 * written one after another into the same Parcel with no length markers, so the constructor must
 * read them back in the same order.
 */
package by.st.dp.beans.payment

import android.os.Parcel
import android.os.Parcelable

import by.st.dp.beans.profile.FullProfile

data class FullDispenserInfo(
    val dispenser: Dispenser,
    val fullProfile: FullProfile,
    val bonusPoints: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        Dispenser.createFromParcel(parcel),
        FullProfile.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        dispenser.writeToParcel(parcel, 0)
        fullProfile.writeToParcel(parcel, 0)
        parcel.writeInt(bonusPoints)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FullDispenserInfo> {
        override fun createFromParcel(parcel: Parcel): FullDispenserInfo {
            return FullDispenserInfo(parcel)
        }

        override fun newArray(size: Int): Array<FullDispenserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
