package by.st.dp.beans.card

import j.f.c.a0.b

/**
 * Сведение о топливной карте для редактирования.
 *
 */
data class EditZentaDor(
    val aliasToken: String,
    @b("cardName") val name: String?,
    val color: String,
    @b("isDefault") val isMain: Boolean
)
