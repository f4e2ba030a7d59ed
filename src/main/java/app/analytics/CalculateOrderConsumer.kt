/*
 * Passes each CalculateOrderResponse it receives straight to the wrapped callback.
 */
package app.analytics

import by.st.dp.beans.payment.CalculateOrderResponse
import io.reactivex.functions.Consumer

class CalculateOrderConsumer(val callback: (CalculateOrderResponse) -> Unit) : Consumer<CalculateOrderResponse> {
	override fun accept(t: CalculateOrderResponse) {
		callback(t)
	}

}
