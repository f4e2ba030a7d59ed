/*
 * Wraps a single locale string as its only field.
 */
package by.st.dp.beans.profile

data class LocaleRequest(val locale: String)
