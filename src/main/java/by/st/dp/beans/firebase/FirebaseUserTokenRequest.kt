/*
 * Carries a single token string as an immutable data-class value.
 */
package by.st.dp.beans.firebase

data class FirebaseUserTokenRequest (val token: String)
