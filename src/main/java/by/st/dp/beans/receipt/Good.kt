/*
 * Describes one purchased item, with its amount, quantity, optional barcode, error and info text,
 * and an optional discount, and carries it through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. The nullable discount is written after
 * a presence flag.
 */
package by.st.dp.beans.receipt

import android.os.Parcel
import android.os.Parcelable

data class Good(
        val name: String,
        val totalAmount: Double,
        val goodsQuan: Int,
        val barCode: String?,
        val remainingTime: Long,
        val error: String?,
        val info: String?,
        val discount: Double?

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order; createFromParcel reads them in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeDouble(totalAmount)
        dest.writeInt(goodsQuan)
        dest.writeString(barCode)
        dest.writeLong(remainingTime)
        dest.writeString(error)
        dest.writeString(info)

        // A flag of 1 means a double follows and 0 means none. A null discount writes only 0, and
        // reading that 0 gives null back.
        if (null != discount) {
            dest.writeInt(1)
            dest.writeDouble(discount)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Good> = object : Parcelable.Creator<Good> {
            // name is read with !!, so a null name in the parcel throws NullPointerException.
            override fun createFromParcel(source: Parcel): Good {
                return Good(
                        source.readString()!!,
                        source.readDouble(),
                        source.readInt(),
                        source.readString(),
                        source.readLong(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() != 0) {
                            source.readDouble()
                        } else {
                            null
                        }

                )
            }

            // Gives an array of nulls of the requested size.
            override fun newArray(size: Int): Array<Good?> {
                return arrayOfNulls(size)
            }

        }
    }
}
