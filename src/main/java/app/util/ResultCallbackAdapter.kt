package app.util

import j.n.a.a.a_2

class ResultCallbackAdapter(
        private val callback: (String) -> Unit
) : a_2 {
    /**
     * The success flag is ignored, and the value is passed on in both cases.
     */
    override fun a(success: Boolean, extractedValue: String) {
        callback.invoke(extractedValue)
    }
}
