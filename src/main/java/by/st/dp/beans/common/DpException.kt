/*
 * Server error with a code and description that Gson reads from the errorCode and errorDescription
 * keys; it can also be passed through a Parcel.
 */
package by.st.dp.beans.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DpException(@SerializedName("errorCode") val code: String,
                       @SerializedName("errorDescription") val description: String) : Exception(),
        Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(description)
    }

    class Creator : Parcelable.Creator<DpException> {
        override fun createFromParcel(parcel: Parcel) =
                DpException(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<DpException?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DpException> = Creator()
    }
}
