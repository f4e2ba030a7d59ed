/*
 * Body with two flags: contract offer and privacy policy.
 */
package by.st.dp.beans.document

data class DocumentStatusBody(val contractOffer: Boolean, val privacyPolicy: Boolean)
