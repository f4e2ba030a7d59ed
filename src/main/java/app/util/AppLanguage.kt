/*
 * Supported app languages, each paired with a language code and a full locale.
 */
package app.util

import java.util.Locale

enum class AppLanguage(val code: String, val locale: Locale) {

    RU("ru", Locale("ru", "RU")),
    EN("en", Locale("en", "US"));

    companion object LanguageFinder {
        fun findDeviceLanguage(): AppLanguage {
            // Needs an exact language-and-country match; en_GB, for example, falls back to RU.
            return values().firstOrNull {it.locale == Locale.getDefault()} ?: RU
        }
    }
}
