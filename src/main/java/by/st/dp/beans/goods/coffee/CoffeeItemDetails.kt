/*
 * Describes one item with station, address, price breakdown, check number, login and an optional
 * list of Item entries, and parcels it by hand. writeToParcel writes the scalar fields in
 * declaration order, then a 1/0 presence flag for items, then the list size and each Item through
 * Item's own writeToParcel. Creator uses named arguments but keeps that same order. Reordering
 * either side shifts every later value.
 */
package by.st.dp.beans.goods.coffee

import android.os.Parcel
import android.os.Parcelable

data class CoffeeItemDetails(
        val stationName: String,
        val fullAddress: String,
        val itemName: String,
        val fullPrice: Double,
        val discount: Double,
        val price: Double,
        val amount: Double,
        val checkNo: Int,
        val login: String,
        val items: List<Item>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stationName)
        parcel.writeString(fullAddress)
        parcel.writeString(itemName)
        parcel.writeDouble(fullPrice)
        parcel.writeDouble(discount)
        parcel.writeDouble(price)
        parcel.writeDouble(amount)
        parcel.writeInt(checkNo)
        parcel.writeString(login)
        // For items [a, b] this writes 1, 2, then a's and b's parcel data. For null it writes only
        // 0.
        when {
            items != null -> {
                parcel.writeInt(1)
                parcel.writeInt(items.size)
                items.forEach {
                    it.writeToParcel(parcel, 0)
                }
            }
            else -> parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoffeeItemDetails> = Creator()
    }

    class Creator : Parcelable.Creator<CoffeeItemDetails> {
        override fun createFromParcel(parcel: Parcel): CoffeeItemDetails {

            return CoffeeItemDetails(
                    stationName = parcel.readString()!!,
                    fullAddress = parcel.readString()!!,
                    itemName = parcel.readString()!!,
                    fullPrice = parcel.readDouble(),
                    discount = parcel.readDouble(),
                    price = parcel.readDouble(),
                    amount = parcel.readDouble(),
                    checkNo = parcel.readInt(),
                    login = parcel.readString()!!,
                    items = if (parcel.readInt() != 0) {
                        val length = parcel.readInt()
                        ArrayList<Item>(length).also { arrayList: ArrayList<Item> ->
                            for (i in 0 until length) {
                                arrayList.add(Item.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<CoffeeItemDetails?> {
            return arrayOfNulls(size)
        }
    }
}
