package by.st.dp.beans.advertising

import com.google.gson.annotations.SerializedName

/**
 * Тело запроса на обновление статистики рекламного баннера
 *
 * @property action действие над баннером
 * @property id идентификатор баннера
 */
data class UpdateStatisticRequestBody(
    @SerializedName("bannerAction") val action: String,
    @SerializedName("bannerId") val id: Int)
