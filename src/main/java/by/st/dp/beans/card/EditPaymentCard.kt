package by.st.dp.beans.card

import j.f.c.a0.b

/**
 * Сведение о платежной карте для редактирования.
 *
 */
data class EditPaymentCard(
    val aliasToken: String,
    @b("cardName") val name: String?,
    @b("bankName") val bank: String?,
    val color: String,
    @b("isDefault") val isMain: Boolean
)
