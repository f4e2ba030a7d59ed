package by.st.dp.beans.authorization

import androidx.preference.PreferenceManager
import app.util.AppLanguage
import by.st.dp.DpApplication

/**
 * Класс запроса на регистрацию нового пользователя
 *
 * @constructor Создаёт запрос для класса
 */
data class UserDataRequest(
    val appCode: String? = null,
    val login: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val patronymic: String,
    val gender: String,
    val contractOffer: Boolean,
    val privacyPolicy: Boolean,
    val operationSystem: String = "ANDROID",
    // Язык берётся по индексу, сохранённому в настройках
    val locale: String = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
        .getInt("APP_LOCALE", -1).let {
        /**
         * Minus one means no index is saved; any other value must index AppLanguage.values(), or
         * construction throws.
         */
        if (it != -1) {
            // The lookup is by position, so reordering AppLanguage entries makes saved indexes
            // pick different languages.
            AppLanguage.values()[it]
        } else {
            // Пытаемся понять какой язык ставить по умолчанию
            AppLanguage.findDeviceLanguage()
        }
    }.code,
    val token: String? = DpApplication.instance.token
)
