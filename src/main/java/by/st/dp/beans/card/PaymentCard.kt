/*
 * Holds one payment card's data. The field named needRebind is filled by Gson from the JSON key
 * "forRebind". The card is written to a Parcel field by field in declaration order, and CREATOR
 * reads it back in exactly that order.
 */
package by.st.dp.beans.card

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PaymentCard(
    override val aliasToken: String,
    override val order: Int,
    val pan6x4: String,
    val name: String?,
    val background: String,
    val bankName: String?,
    val validThru: String,
    @SerializedName("forRebind") val needRebind: Boolean
) : MeanOfPayment() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aliasToken)
        parcel.writeInt(order)
        parcel.writeString(pan6x4)
        parcel.writeString(name)
        parcel.writeString(background)
        parcel.writeString(bankName)
        parcel.writeString(validThru)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0. On reading, any
        // nonzero value counts as true.
        parcel.writeInt(if (needRebind) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PaymentCard> {
        override fun createFromParcel(parcel: Parcel): PaymentCard {
            // The arguments follow the write order. Only name and bankName may be null. A null
            // read for any other string throws at its `!!`.
            return PaymentCard(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PaymentCard?> {
            return arrayOfNulls(size)
        }
    }
}
