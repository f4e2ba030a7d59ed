/*
 * Holds five response strings and parcels them as a fixed sequence. writeToParcel writes info,
 * status, warning, checkNo, statusDescription, and createFromParcel reads them in that same order.
 */
package by.st.dp.beans.goods.cafe

import android.os.Parcel
import android.os.Parcelable

data class CafeMeldelixResponse(val info: String, val status: String, val warning: String, val checkNo: String,
                              val statusDescription: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(info)
        parcel.writeString(status)
        parcel.writeString(warning)
        parcel.writeString(checkNo)
        parcel.writeString(statusDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CafeMeldelixResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CafeMeldelixResponse> {
        override fun createFromParcel(parcel: Parcel): CafeMeldelixResponse {
            // Each non-null assertion throws if its slot holds null. The writer only writes these
            // non-null properties, so a parcel it produced reads back whole, in order.
            return CafeMeldelixResponse(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CafeMeldelixResponse?> {
            return arrayOfNulls(size)
        }
    }
}
