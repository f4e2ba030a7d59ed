/*
 * Carries the session id and phone returned by a password reset, and can be passed through a
 * Parcel. Both strings are written in a fixed order, and the parcel constructor reads them back in
 * that same order.
 */
package by.st.dp.beans.reset.password

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordResponse(
        val sessionId: String,
        val phone: String
) : Parcelable {
    /**
     * Reads sessionId and then phone, matching writeToParcel. A null string in the parcel makes
     * the non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Used by the platform to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ResetPasswordResponse> {
        override fun createFromParcel(parcel: Parcel): ResetPasswordResponse = ResetPasswordResponse(parcel)
        override fun newArray(size: Int): Array<ResetPasswordResponse?> = arrayOfNulls(size)
    }
}
