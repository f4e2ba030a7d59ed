package by.st.dp.beans.card

import com.google.gson.annotations.SerializedName

/**
 * Сведение о топливной карте для редактирования.
 *
 */
data class EditZentaDor(
    val aliasToken: String,
    @SerializedName("cardName") val name: String?,
    val color: String,
    @SerializedName("isDefault") val isMain: Boolean
)
