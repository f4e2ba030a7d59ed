/*
 * Exception whose message is required and therefore never null.
 */
package by.st.ads.internal.exception

data class AdException(
        override val message: String,
) : Exception()
