/*
 * Four login kinds as plain constants with no extra data.
 */
package by.st.dp.beans.enums

enum class LoginType {
    LOGIN_PASS,
    SMART_CODE,
    PATTERN_LOCK,
    FINGERPRINT
}
