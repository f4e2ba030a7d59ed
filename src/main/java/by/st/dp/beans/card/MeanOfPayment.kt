/*
 * Base for payment means that carry a token and a sort order, where equals and hashCode depend on
 * aliasToken alone.
 */
package by.st.dp.beans.card

import android.os.Parcelable

/**
 * Базовый класс средств платежа.
 *
 */
abstract class MeanOfPayment : Parcelable {
    /**
     * Внутренний код.
     */
    abstract val aliasToken: String

    /**
     * Порядок сортировки.
     */
    abstract val order: Int

    override fun equals(other: Any?): Boolean = if (other is MeanOfPayment) {
        aliasToken == other.aliasToken
    } else {
        false
    }

    /**
     * Hashing the same token that equals compares keeps hash-based collections consistent.
     */
    override fun hashCode(): Int = aliasToken.hashCode()
}
