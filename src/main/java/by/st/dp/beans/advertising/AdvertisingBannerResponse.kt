package by.st.dp.beans.advertising

/**
 * Рекламные баннера
 *
 * @property id идентификатор
 * @property description описание
 * @property linkText текст ссылки
 * @property image ссылка на изображение
 * @property link сссылка
 * @property displayTime время отображения
 */
data class AdvertisingBannerResponse(
    val id: Int?,
    val description: String?,
    val linkText: String?,
    val image: String?,
    val link: String?,
    val displayTime: Int?
)
