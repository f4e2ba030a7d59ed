/*
 * Persists sign-in data in the app's default shared preferences, reached through one shared
 * companion instance. The password and the login-type extra data pass through FormatUtils.encrypt
 * on write and FormatUtils.decrypt on read. The login, the login-type ordinal, the attempt counter
 * and the dialog flags are stored unencrypted.
 */
package app.prefs

import androidx.core.content.edit
import androidx.preference.PreferenceManager
import app.base.fragment.FormatUtils
import by.st.dp.DpApplication
import by.st.dp.beans.enums.LoginType

class LoginStore {

    companion object {
        val preferences = PreferenceManager.getDefaultSharedPreferences (DpApplication.instance)
        val instance = LoginStore()
    }

    /**
     * An unset login comes back as an empty string.
     */
    fun getLogin() = preferences.getString("LOGIN", "")!!
    fun setLogin(value: String) =
        preferences.edit {
            putString("LOGIN", value)
        }

    fun getPassword() : String {
        val encryptedPassword = preferences.getString("PASSWORD", "")!!
        return FormatUtils.decrypt(encryptedPassword)
    }
    fun setPassword(value: String) =
        preferences.edit {
            putString("PASSWORD", FormatUtils.encrypt(value))
        }

    fun getLoginTypeExtra() : String {
        val encryptedData = preferences.getString("LOGIN_TYPE_EXTRA", "")!!
        return FormatUtils.decrypt(encryptedData)
    }

    fun setLoginType(type: LoginType, extraData: String) =
        preferences.edit{
            // The type is stored by ordinal, so reordering LoginType entries changes what earlier
            // saved values mean.
            val ordinal = type.ordinal
            putInt ("LOGIN_TYPE", ordinal)
            putString ("LOGIN_TYPE_EXTRA", FormatUtils.encrypt(extraData))
        }

    fun getFastLoginAttempts() = preferences.getInt("FAST_LOGIN_ATTEMPTS_COUNT", 0)
    fun setFastLoginAttempts (value: Int) =
        preferences.edit {
            putInt ("FAST_LOGIN_ATTEMPTS_COUNT", value)
        }

    fun setDisplayTimeCount(value: Int) =
            preferences.edit {
                // The remove and the put go into one editor batch, so the key ends up holding the
                // new value.
                remove("DISPLAY_TIME_COUNT")
                putInt("DISPLAY_TIME_COUNT", value)
            }

    /**
     * Read-modify-write on the FLAGS_1 integer. Setting ORs the bit in. Clearing ANDs with bit xor
     * Int.MAX_VALUE; for bit 2 that mask is 0x7FFFFFFD, which zeroes just that flag bit.
     */
    fun setFlag (flag: DialogFlag, value: Boolean) {
        val flags = preferences.getInt ("FLAGS_1", 0)
        val intFlag = when (value) {
            true -> flags or flag.bit
            false -> flags and (flag.bit xor Int.MAX_VALUE)
        }
        preferences.edit { putInt("FLAGS_1", intFlag) }
    }

    /**
     * The sign-in method saved by setLoginType; LOGIN_PASS when none was saved.
     */
    fun getLoginType(): LoginType =
        LoginType.values()[preferences.getInt("LOGIN_TYPE", LoginType.LOGIN_PASS.ordinal)]
}
