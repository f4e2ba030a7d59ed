@file:JvmName("MeanOfPaymentKt")

package by.st.dp.beans.card

/**
 * Расширения основного средства оплаты.
 *
 */
val MeansOfPayment.mainMeanOfPayment: MeanOfPayment?
    get() = if (mainAliasToken != null) find(mainAliasToken!!) else null
