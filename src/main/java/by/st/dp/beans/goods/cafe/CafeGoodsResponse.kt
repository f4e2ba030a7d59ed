/*
 * Holds a goods list with ordering time limits and makes it Parcelable by hand. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in that same
 * order. Each nullable field is preceded by a 1/0 presence flag. The list also carries its size,
 * and each element is delegated to GoodsItem's own parcel methods.
 */
package by.st.dp.beans.goods.cafe

import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.goods.coffee.GoodsItem

data class CafeGoodsResponse (val goods: List<GoodsItem>?, val minTimeForOrder: Int, val permittedDateForOrder: Long,
    val maxTimeForProcessOrder: Int?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout is flag 1, then size, then each item, or just flag 0 for null. For example, two
        // items write 1, 2, item, item.
        when {
            goods != null -> {
                parcel.writeInt(1)
                parcel.writeInt(goods.size)
                goods.forEach {
                    it.writeToParcel(parcel, 0)
                }
            }
            else -> parcel.writeInt(0)
        }

        parcel.writeInt(minTimeForOrder)
        parcel.writeLong(permittedDateForOrder)
        when {
            maxTimeForProcessOrder != null -> {
                parcel.writeInt(1)
                parcel.writeInt(maxTimeForProcessOrder)
            }
            else -> parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CafeGoodsResponse> = Creator()
    }

    class Creator : Parcelable.Creator<CafeGoodsResponse> {
        override fun createFromParcel(parcel: Parcel): CafeGoodsResponse {
            // Any nonzero flag means a list follows, matching the writer's 1. A flag of 1 with
            // size 0 yields an empty list rather than null.
            val goods: List<GoodsItem>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<GoodsItem>(size).also {
                    var s = size
                    while (s != 0) {
                        it.add(GoodsItem.CREATOR.createFromParcel(parcel))
                        --s
                    }
                }
            } else {
                null
            }

            val minTimeForOrder = parcel.readInt()
            val permittedDateForOrder = parcel.readLong()
            // This has to be read after minTimeForOrder and permittedDateForOrder, because the
            // writer puts this flag last. Flag 0 gives null.
            val maxTimePart = if (parcel.readInt() != 0) parcel.readInt() else null

            return CafeGoodsResponse(goods, minTimeForOrder, permittedDateForOrder, maxTimePart)
        }

        override fun newArray(size: Int): Array<CafeGoodsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
