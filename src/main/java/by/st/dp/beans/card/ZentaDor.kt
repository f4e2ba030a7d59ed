/*
 * Describes a fuel card as a payment means and moves it through Android parcels. writeToParcel and
 * createFromParcel walk the ten fields in the same positional order, with no names or markers, so
 * adding, removing or reordering a field means changing both together, or every later value is
 * read from the wrong slot.
 */
package by.st.dp.beans.card

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Сведение о топливной карте.
 *
 */
data class ZentaDor(
    override val aliasToken: String,
    override val order: Int,
    val number: String,
    val name: String?,
    val background: String,
    val zentaDorType: ZentaDorType,
    val fuelType: String?,
    val volume: Double,
    @SerializedName("balance") val amount: Double,
    val validThru: String
) : MeanOfPayment(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with (dest) {
            writeString(aliasToken)
            // order is written with writeInt, and volume and amount with writeDouble, so the
            // matching readInt and readDouble calls must stay at the same positions.
            writeInt(order)
            writeString(number)
            writeString(name)
            writeString(background)
            // The enum is stored by its name, so renaming a ZentaDorType constant makes valueOf
            // throw IllegalArgumentException when that parcel is read.
            writeString(zentaDorType.name)
            writeString(fuelType)
            writeDouble(volume)
            writeDouble(amount)
            writeString(validThru)
        }
    }

    companion object CREATOR : Parcelable.Creator<ZentaDor> {
        override fun createFromParcel(source: Parcel): ZentaDor = with (source) {
            // aliasToken, number, background, the enum name and validThru are read with !!, so a
            // null in any of those slots throws NullPointerException, while name and fuelType may
            // come back null.
            ZentaDor(
                readString()!!,
                readInt(),
                readString()!!,
                readString(),
                readString()!!,
                ZentaDorType.valueOf(readString()!!),
                readString(),
                readDouble(),
                readDouble(),
                readString()!!
            )
        }

        /**
         * Returns an array of the requested size holding only nulls.
         */
        override fun newArray(size: Int): Array<ZentaDor?> = arrayOfNulls(size)
    }
}
