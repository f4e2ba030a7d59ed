package app.analytics

import by.st.dp.beans.goods.cafe.CafeMeldelixResponse
import io.reactivex.functions.Consumer

/**
 * Forwards the CafeMeldelixResponse unchanged. Any other value fails the cast.
 */
internal class CafeMenuForwarder<T>(val callback: (CafeMeldelixResponse) -> Unit): Consumer<T> {
    override fun accept(value: T) {
        val menu = value as CafeMeldelixResponse
        callback(menu)
    }
}
