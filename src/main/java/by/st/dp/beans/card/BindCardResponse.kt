/*
 * Holds the result of binding a payment card and moves it through Android parcels. Both sides
 * handle the three fields in one fixed order, so the write and read sequences must change
 * together.
 */
package by.st.dp.beans.card

import android.os.Parcel
import android.os.Parcelable

/**
 * Ответ на привязку платежной карты.
 *
 */
data class BindCardResponse(
    val authType: String?,
    val authParam: String,
    val orderId: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authType)
        dest.writeString(authParam)
        dest.writeString(orderId)
    }

    companion object CREATOR : Parcelable.Creator<BindCardResponse> {
        /**
         * authParam is read with !!, so a null in the second slot throws NullPointerException,
         * while authType and orderId may come back null.
         */
        override fun createFromParcel(source: Parcel): BindCardResponse = BindCardResponse(
            source.readString(),
            source.readString()!!,
            source.readString()
        )

        override fun newArray(size: Int): Array<BindCardResponse?> = arrayOfNulls(size)
    }
}
