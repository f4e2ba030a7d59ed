/*
 * Gender values, each carrying a one-letter code, M or F.
 */
package by.st.dp.beans.enums

enum class Gender(val requestName: String) {
    MALE("M"),
    FEMALE("F")
}
