package by.st.dp.beans.authorization

import androidx.preference.PreferenceManager
import app.util.AppLanguage
import by.st.dp.DpApplication

/**
 * Класс запроса на авторизацию
 *
 * @constructor Создаёт запрос для класса
 */
data class LoginRequest(
    val login: String,
    val password: String,
    val info: String? = null,
    val token: String? = DpApplication.instance.token,
    // Язык берётся по индексу, сохранённому в настройках
    val locale: String = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
        .getInt("APP_LOCALE", -1).let {
        /**
         * Minus one means no index is saved; any other stored value must index
         * AppLanguage.values(), or building the request throws.
         */
        if (it != -1) {
            AppLanguage.values()[it]
        } else {
            // Пытаемся понять какой язык ставить по умолчанию
            AppLanguage.findDeviceLanguage()
        }
    }.code
)
