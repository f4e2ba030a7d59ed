package by.st.dp.beans.authorization

/**
 * Класс ответа на запрос авторизации
  */
data class LoginResponse(
    val sessionId: String,
    val privacyPolicy: Boolean,
    val contractOffer: Boolean
)
