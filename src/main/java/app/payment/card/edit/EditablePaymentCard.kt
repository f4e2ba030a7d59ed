/*
 * Holds the editable fields of a payment card and makes them Parcelable so they can travel in a
 * Bundle. The secondary constructor copies name, bankName and background from a PaymentCard and
 * takes the main flag separately. writeToParcel and CREATOR must read and write the fields in the
 * same order.
 */
package app.payment.card.edit

import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.card.PaymentCard

data class EditablePaymentCard(var name: String?,
                               var bankName: String?,
                               var background: String,
                               var isMain: Boolean) : Parcelable {
    constructor(card: PaymentCard, isMain: Boolean) : this(name = card.name, bankName = card.bankName, background = card.background, isMain = isMain)

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MutableEditPaymentCard(name=$name, bankName=$bankName, background=$background, isMain=$isMain)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(bankName)
        parcel.writeString(background)
        // The Boolean is stored as an Int, 1 for true and 0 for false.
        parcel.writeInt(if (isMain) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditablePaymentCard> {
            override fun createFromParcel(parcel: Parcel): EditablePaymentCard {
                return EditablePaymentCard(parcel.readString(),
                                           parcel.readString(),
                                           parcel.readString()!!,
                                           parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<EditablePaymentCard?> {
                return arrayOfNulls(size)
            }
        }
    }
}
