/*
 * Pairs a log type label with its data text, both held as strings.
 */
package by.st.dp.beans.log

data class LogInfo(
        val type: String,
        val data: String
)
