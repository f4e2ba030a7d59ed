/*
 * Parcelable result line whose fields may all be null. Each nullable number is written as a 0/1
 * presence flag, followed by the value only when it is present. The Parcel constructor reads the
 * flag first to decide whether to read the value.
 */
package by.st.dp.beans.goods.coffee

import android.os.Parcel
import android.os.Parcelable

data class Item(val amount: Double?, val count: Int?, val error: String?, val name: String?, val info: String?) : Parcelable {

    /**
     * For example, a null amount writes only 0, so the next readInt is count's flag rather than a
     * double.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        } else {
            parcel.writeInt(0)
        }

        if(count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(error)
        parcel.writeString(name)
        parcel.writeString(info)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }

    }
}
