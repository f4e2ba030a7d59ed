package by.st.dp.beans.authorization

/**
 * Ответ на валидацию кода авторизации направленного в СМС.
 * В случае успешной валидации возвращается ИД сессии.
 *
 */
data class ValidateAuthorizationBySmsCodeResponse(
    val sessionId: String,
    val clientFullName: String
)
