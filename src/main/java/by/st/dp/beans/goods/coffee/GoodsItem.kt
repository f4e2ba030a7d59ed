/*
 * Coffee goods entry that Android can pass between components as a Parcel. writeToParcel flattens
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. count is the only mutable field.
 */
package by.st.dp.beans.goods.coffee

import android.os.Parcel
import android.os.Parcelable

import by.st.drivepay.R

data class GoodsItem(
        val id: Int,
        val name: String,
        val price: Double,
        var count: Int = 0,
        val cook: Boolean,
        val deviceType: Int,
        val section: String,
        val type: String
) : Parcelable {

    val itemViewType: Int
        get() = R.layout.item_coffee_goods

    /**
     * Reads must follow the exact order of writeToParcel; the !! throws if a string comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            name = parcel.readString()!!,
            price = parcel.readDouble(),
            count = parcel.readInt(),
            cook = parcel.readInt() != 0,
            deviceType = parcel.readInt(),
            section = parcel.readString()!!,
            type = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(name)
            writeDouble(price)
            writeInt(count)
            // The Boolean goes as 1 or 0 and is decoded by the != 0 test in the constructor.
            writeInt(if (cook) 1 else 0)
            writeInt(deviceType)
            writeString(section)
            writeString(type)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GoodsItem> {
        override fun createFromParcel(parcel: Parcel) = GoodsItem(parcel)
        override fun newArray(size: Int): Array<GoodsItem?> = arrayOfNulls(size)
    }

}
