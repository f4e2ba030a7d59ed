/*
 * Holds an initial operation id and a total amount, written to a Parcel as an int then a double.
 * The constructor reads them back in that same order.
 */
package by.st.dp.beans.card

import android.os.Parcel
import android.os.Parcelable

data class PreBindCardResponse(
    val initialOperId: Int,
    val totalAmount: Double,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(initialOperId)
        parcel.writeDouble(totalAmount)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PreBindCardResponse> {
        override fun createFromParcel(parcel: Parcel) = PreBindCardResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PreBindCardResponse>(size)
    }
}
