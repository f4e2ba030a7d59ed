/*
 * Groups a main alias token with two lists, payment cards and fuel cards, so they can be searched
 * by alias token and sent through an Android Parcel. writeToParcel writes the token, then the
 * payment-card count and entries, then the fuel-card count and entries. The Parcel constructor
 * reads the same values back in that order. Each entry is written and read by its own type's
 * methods.
 */
package by.st.dp.beans.card

import android.os.Parcel
import android.os.Parcelable

data class MeansOfPayment(
    val mainAliasToken: String?,
    val paymentCards: List<PaymentCard>,
    val fuelCards: List<ZentaDor>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        mutableListOf<PaymentCard>().apply {
            // Each list is read as a count and then that many entries. A mismatch with the write
            // order would misalign every later read.
            repeat(parcel.readInt()) {
                add(PaymentCard.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<ZentaDor>().apply {
            repeat(parcel.readInt()) {
                add(ZentaDor.CREATOR.createFromParcel(parcel))
            }
        }
    )

    /**
     * Picks the list by runtime type and tests membership with equals. A subtype other than these
     * two is never found.
     */
    operator fun contains(meanOfPayment: MeanOfPayment): Boolean = when (meanOfPayment) {
        is PaymentCard -> meanOfPayment in paymentCards
        is ZentaDor -> meanOfPayment in fuelCards
        else -> false
    }

    // Payment cards are searched first, then fuel cards.
    fun find(aliasToken: String): MeanOfPayment? =
        paymentCards.firstOrNull { it.aliasToken == aliasToken }
            ?: fuelCards.firstOrNull { it.aliasToken == aliasToken }

    val isEmpty: Boolean get() = paymentCards.isEmpty() && fuelCards.isEmpty()
    /**
     * Always the negation of isEmpty. It is true as soon as either list has an entry.
     */
    val isNotEmpty: Boolean get() = paymentCards.isNotEmpty() || fuelCards.isNotEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mainAliasToken)
        // The size goes first so the reader knows how many entries to take.
        parcel.writeInt(paymentCards.size)
        paymentCards.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(fuelCards.size)
        fuelCards.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MeansOfPayment> {
        override fun createFromParcel(parcel: Parcel): MeansOfPayment {
            return by.st.dp.beans.card.MeansOfPayment(parcel)
        }

        override fun newArray(size: Int): Array<MeansOfPayment?> {
            return arrayOfNulls(size)
        }
    }
}
