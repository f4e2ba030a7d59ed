/*
 * Holds one goods receipt: the shared receipt fields plus station, card, basket and order-tracking
 * data, carried between Android components as a Parcel. writeToParcel writes each field in a fixed
 * sequence, and Creator.createFromParcel reads them back in that same sequence. Any field added,
 * removed or moved must therefore change both methods together. The item list is written as a
 * count followed by each Good's own parcel form, which Good.CREATOR reads back.
 */
package by.st.dp.beans.receipt

import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.enums.OrderStatus

data class GoodReceipt(
    override val operationId: Int,
    override val paymentStatus: String?,
    override val transactionDateMs: Long,
    override val totalAmount: Double,
    override val authCode: String?,
    override val rrn: String?,
    override val meanOfPaymentPublicName: String?,
    val gasStationName: String,
    val gasStationAddress: String,
    val loyalCardNumber: String?,
    val discount: Double,
    val paymentCardNumber: String,
    val dateTime: Long,
    val items: List<Good>,
    val basketError: String?,
    val checkDateTime: Long?,
    val unp: String?,
    val fuelOperator: String?,
    val checkNo: String?,
    val toTime: Long?,
    val orderToTime: Boolean,
    val barmanState: OrderStatus?,
    val confirmBarmanState: Long?,
    val orderStatusMessage: String?,
    val numberQueue: Int?,
    val bonusPoint: Int?
) : Receipt(), Parcelable {

    override fun describeContents(): Int = 0

    // Nullable boxed values are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operationId)
        parcel.writeString(paymentStatus)
        parcel.writeLong(transactionDateMs)
        parcel.writeDouble(totalAmount)
        parcel.writeString(authCode)
        parcel.writeString(rrn)
        parcel.writeString(meanOfPaymentPublicName)
        parcel.writeString(gasStationName)
        parcel.writeString(gasStationAddress)
        parcel.writeString(loyalCardNumber)
        parcel.writeDouble(discount)
        parcel.writeString(paymentCardNumber)
        parcel.writeLong(dateTime)

        // The count goes first so the reader knows how many Good entries follow; an empty list
        // writes just 0, and the reader then builds an empty list.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeString(basketError)

        if (checkDateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(checkDateTime)
        } else parcel.writeInt(0)

        parcel.writeString(unp)
        parcel.writeString(fuelOperator)
        parcel.writeString(checkNo)

        if (toTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(toTime)
        } else parcel.writeInt(0)

        // true is written as 1 and false as 0; the reader treats any non-zero int as true.
        parcel.writeInt(if (orderToTime) 1 else 0)

        if (barmanState != null) {
            parcel.writeInt(1)
            // The enum is stored by its constant name and rebuilt with valueOf, so a name that
            // matches no OrderStatus constant makes reading throw IllegalArgumentException.
            parcel.writeString(barmanState.name)
        } else {
            parcel.writeInt(0)
        }

        if (confirmBarmanState != null) {
            parcel.writeInt(1)
            parcel.writeLong(confirmBarmanState)
        } else parcel.writeInt(0)

        parcel.writeString(orderStatusMessage)

        if (numberQueue != null) {
            parcel.writeInt(1)
            parcel.writeInt(numberQueue)
        } else parcel.writeInt(0)

        if (bonusPoint != null) {
            parcel.writeInt(1)
            parcel.writeInt(bonusPoint)
        } else parcel.writeInt(0)

    }

    class Creator : Parcelable.Creator<GoodReceipt> {

        /**
         * Each read consumes bytes in write order, so one mismatched read shifts every later field
         * and corrupts or crashes the rest of the read.
         */
        override fun createFromParcel(parcel: Parcel): GoodReceipt {
            val operationId = parcel.readInt()
            val paymentStatus = parcel.readString()
            val transactionDateMs = parcel.readLong()
            val totalAmount = parcel.readDouble()
            val authCode = parcel.readString()
            val rrn = parcel.readString()
            val meanOfPaymentPublicName = parcel.readString()
            val gasStationName = parcel.readString()
            val gasStationAddress = parcel.readString()
            val loyalCardNumber = parcel.readString()
            val discount = parcel.readDouble()
            val paymentCardNumber = parcel.readString()
            val dateTime = parcel.readLong()

            val listSize = parcel.readInt()
            // The list is presized to the count, and a negative count would make the ArrayList
            // constructor throw.
            val items = ArrayList<Good>(listSize)

            for (i in 0 until listSize) {
                items.add(Good.CREATOR.createFromParcel(parcel))
            }

            val basketError: String? = parcel.readString()

            // The flag is read first; when it is 0 the long is not read at all, matching the write
            // side, which skips it for null.
            val checkDateTime: Long? = if (parcel.readInt() == 0) null else parcel.readLong()

            val unp = parcel.readString()
            val fuelOperator = parcel.readString()
            val checkNo = parcel.readString()

            val toTime: Long? = if (parcel.readInt() == 0) null else parcel.readLong()
            val orderToTime: Boolean = parcel.readInt() != 0

            val barmanState: OrderStatus? =
                if (parcel.readInt() == 0) null else OrderStatus.valueOf(parcel.readString()!!)

            val confirmBarmanState = if (parcel.readInt() == 0) null else parcel.readLong()

            val orderStatusMessage = parcel.readString()

            // For example, numberQueue = 5 was written as 1 then 5, so this reads the flag 1 and
            // then 5; null was written as a lone 0.
            val numberQueue: Int? = if (parcel.readInt() == 0) null else parcel.readInt()

            val bonusPoint: Int? = if (parcel.readInt() == 0) null else parcel.readInt()

            // gasStationName, gasStationAddress and paymentCardNumber are non-null properties, so
            // a null read for any of them throws NullPointerException here.
            return GoodReceipt(
                operationId, paymentStatus, transactionDateMs, totalAmount, authCode, rrn,
                meanOfPaymentPublicName, gasStationName!!, gasStationAddress!!, loyalCardNumber,
                discount, paymentCardNumber!!, dateTime, items, basketError, checkDateTime, unp,
                fuelOperator, checkNo, toTime, orderToTime, barmanState, confirmBarmanState,
                orderStatusMessage, numberQueue, bonusPoint
            )
        }

        /**
         * Used when an array of GoodReceipt is read from a Parcel; every slot starts as null until
         * it is filled.
         */
        override fun newArray(size: Int): Array<GoodReceipt?> {
            return arrayOfNulls<GoodReceipt?>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodReceipt> = Creator()
    }
}
