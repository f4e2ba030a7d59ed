/*
 * Carries a refuel receipt and an optional rating-dialog flag through a Parcel, with the receipt
 * written first and the flag after it.
 */
package by.st.dp.beans.payment

import android.os.Parcel
import android.os.Parcelable

import by.st.dp.beans.receipt.RefuelReceipt

data class PaymentResultResponse (
    val receipt: RefuelReceipt,
    val showRatingDialog: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        RefuelReceipt.CREATOR.createFromParcel(parcel)!!,
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        receipt.writeToParcel(parcel, 0)
        // A nullable Boolean takes a presence int and then a value int: null writes 0 alone, true
        // writes 1 then 1, and false writes 1 then 0.
        if (showRatingDialog != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showRatingDialog) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentResultResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentResultResponse {
            return PaymentResultResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentResultResponse?> {
            return arrayOfNulls(size)
        }
    }
}
