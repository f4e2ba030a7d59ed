package by.st.dp.beans.common

class StatusResponse(val status: String?) {
    /**
     * True only for "OK" in any letter case, so "ok" passes, while null gives false.
     */
    val isSuccess: Boolean
        get() = status?.equals("OK", true) ?: false
}
