/*
 * Password reset request body; an omitted locale defaults to the device's default language.
 */
package by.st.dp.beans.reset.password

import java.util.Locale

data class ResetPasswordRequest (
        val appCode: String? = null,
        val phone: String,
        val locale: String? = Locale.getDefault().language,
        val operationSystem: String = "ANDROID"
)
