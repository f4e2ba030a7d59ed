package by.st.dp.beans.card

import com.google.gson.annotations.SerializedName

/**
 * Сведение о платежной карте для редактирования.
 *
 */
data class EditPaymentCard(
    val aliasToken: String,
    @SerializedName("cardName") val name: String?,
    @SerializedName("bankName") val bank: String?,
    val color: String,
    @SerializedName("isDefault") val isMain: Boolean
)
