/*
 * Holds the details of a paid fine receipt and turns them into an Android Parcel and back again.
 * writeToParcel writes the fields in one fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. If a field is added or moved, both methods must be changed to match. With
 * Gson, loyaltyCardNumber maps to the JSON key "discountCardNumber".
 */
package by.st.dp.beans.receipt

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FineReceipt(
    override val operationId : Int,
    override val paymentStatus : String?,
    override val transactionDateMs : Long,
    override val totalAmount : Double,
    override val authCode : String?,
    override val rrn : String?,
    override val meanOfPaymentPublicName: String?,
    val fineDateMs: Long,
    val fineNumber: String,
    val vehicleRegSerial: String,
    val vehicleRegNumber: String,
    val discount: Double,
    val checkDateTime: Long?,
    val unp: String?,
    val fuelOperator: String?,
    val checkNo: String?,
    @field:SerializedName("discountCardNumber") val loyaltyCardNumber: String?) :
    Receipt(), Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel relies on that exact sequence.
     * Changing the order here alone would shift every value read after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(operationId)
        dest.writeString(paymentStatus)
        dest.writeLong(transactionDateMs)
        dest.writeDouble(totalAmount)
        dest.writeString(authCode)
        dest.writeString(rrn)
        dest.writeString(meanOfPaymentPublicName)
        dest.writeLong(fineDateMs)
        dest.writeString(fineNumber)
        dest.writeString(vehicleRegSerial)
        dest.writeString(vehicleRegNumber)
        dest.writeDouble(discount)
        // A nullable Long gets an int flag before it. For example, null writes only 0, and the
        // reader sees 0 and returns null without reading a long, so the next string still lines
        // up.
        if (null != checkDateTime) {
            dest.writeInt(1)
            dest.writeLong(checkDateTime)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(unp)
        dest.writeString(fuelOperator)
        dest.writeString(checkNo)
        dest.writeString(loyaltyCardNumber)
    }

    /**
     * No file descriptors are written, so there are no special content flags to report.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FineReceipt> = object : Parcelable.Creator<FineReceipt> {
            override fun createFromParcel(`in`: Parcel): FineReceipt {
                // fineNumber, vehicleRegSerial and vehicleRegNumber are read with !!, so a parcel
                // holding null in any of them throws NullPointerException.
                return FineReceipt(
                    `in`.readInt(),
                    `in`.readString(),
                    `in`.readLong(),
                    `in`.readDouble(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readLong(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readDouble(),
                    if (`in`.readInt() != 0) { `in`.readLong() } else { null },
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString())
            }

            // Gives a sized array of nulls for Parcel code that reads arrays of this type.
            override fun newArray(size: Int): Array<FineReceipt?> {
                return arrayOfNulls(size)
            }

        }
    }
}
